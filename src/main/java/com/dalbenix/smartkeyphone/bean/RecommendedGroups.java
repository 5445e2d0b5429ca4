/*
 * Models one answer of HttpClient.getRecommendedGroups: a list of groups, each with its details,
 * the user's membership and member photos. Gson fills fields by name, so each field name must
 * match a key in the server's JSON, and a key missing from the answer leaves its field null.
 */
package com.dalbenix.smartkeyphone.bean;

import java.util.List;

/**
 * A page of interest groups recommended to the user, newest recommendation first.
 */
public class RecommendedGroups {
    /**
     * Null rather than empty if the answer has no friendGroups key.
     */
    private List<FriendGroupsBean> friendGroups;

    public List<FriendGroupsBean> getFriendGroups() {
        return friendGroups;
    }

    public void setFriendGroups(List<FriendGroupsBean> friendGroups) {
        this.friendGroups = friendGroups;
    }

    public static class FriendGroupsBean {
        private String groupId;
        private String groupName;
        private String groupImgUrl;
        private String introduce;
        /**
         * Dates arrive as strings and are kept unparsed; nothing here reads their format.
         */
        private String createDate;
        private String recommendedTime;
        /** "0" when the user has not joined the group. */
        private String isJoined;
        /** The group's owner first. */
        private List<TuserBean> tuser;

        public String getGroupId() {
            return groupId;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public String getGroupName() {
            return groupName;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public String getGroupImgUrl() {
            return groupImgUrl;
        }

        public void setGroupImgUrl(String groupImgUrl) {
            this.groupImgUrl = groupImgUrl;
        }

        public String getIntroduce() {
            return introduce;
        }

        public void setIntroduce(String introduce) {
            this.introduce = introduce;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public String getRecommendedTime() {
            return recommendedTime;
        }

        public void setRecommendedTime(String recommendedTime) {
            this.recommendedTime = recommendedTime;
        }

        public String getIsJoined() {
            return isJoined;
        }

        public void setIsJoined(String isJoined) {
            this.isJoined = isJoined;
        }

        public List<TuserBean> getTuser() {
            return tuser;
        }

        public void setTuser(List<TuserBean> tuser) {
            this.tuser = tuser;
        }

        /**
         * Only photoUrl is mapped for each member; other keys the server sends for a user are
         * ignored by Gson.
         */
        public static class TuserBean {
            private String photoUrl;

            public String getPhotoUrl() {
                return photoUrl;
            }

            public void setPhotoUrl(String photoUrl) {
                this.photoUrl = photoUrl;
            }
        }
    }
}
