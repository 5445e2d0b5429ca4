/*
 * Holds a user record as sixteen string fields with matching getters and setters and no logic of
 * its own. Every field is kept as text, including age, birth day and the flag-like ones, so any
 * parsing or comparison happens in the code that reads them.
 */
package com.dalbenix.smartkeyphone.bean;

public class TUserByPhone {

    private String age;
    private String birthDay;
    private String buildingName;
    private String communityName;
    private String friendRemarks;
    /**
     * These three flags are strings, not booleans, so a value must be compared as text, and each
     * stays null until it is set.
     */
    private String isFocus;
    private String isNotice;
    private String isSysUser;
    private String name;
    private String nickName;
    private String phone;
    private String photoUrl;
    private String relationship;
    private String sign;
    /**
     * The accessors capitalise the leading t of these two field names, so the property name
     * implied by getTUserId differs from the field name tUserId.
     */
    private String tEaseMobID;
    private String tUserId;

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getBirthDay() {
        return birthDay;
    }

    public void setBirthDay(String birthDay) {
        this.birthDay = birthDay;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
    }

    public String getCommunityName() {
        return communityName;
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }

    public String getFriendRemarks() {
        return friendRemarks;
    }

    public void setFriendRemarks(String friendRemarks) {
        this.friendRemarks = friendRemarks;
    }

    public String getIsFocus() {
        return isFocus;
    }

    public void setIsFocus(String isFocus) {
        this.isFocus = isFocus;
    }

    public String getIsNotice() {
        return isNotice;
    }

    public void setIsNotice(String isNotice) {
        this.isNotice = isNotice;
    }

    public String getIsSysUser() {
        return isSysUser;
    }

    public void setIsSysUser(String isSysUser) {
        this.isSysUser = isSysUser;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * The phone value is stored exactly as given, with no format check or normalisation.
     */
    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    /**
     * The photo address is kept as a plain string and is not parsed or checked.
     */
    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getRelationship() {
        return relationship;
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getTEaseMobID() {
        return tEaseMobID;
    }

    public void setTEaseMobID(String tEaseMobID) {
        this.tEaseMobID = tEaseMobID;
    }

    public String getTUserId() {
        return tUserId;
    }

    public void setTUserId(String tUserId) {
        this.tUserId = tUserId;
    }
}
