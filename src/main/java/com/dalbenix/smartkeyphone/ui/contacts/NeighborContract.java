/*
 * Declares the callbacks a neighbors screen implements: a list of EaseUser neighbors, an error
 * message, an empty state and the community information held in NumOfPeopleInCommunity.
 */
package com.dalbenix.smartkeyphone.ui.contacts;

import com.hyphenate.easeui.domain.EaseUser;
import com.dalbenix.smartkeyphone.base.BaseView;
import com.dalbenix.smartkeyphone.bean.NumOfPeopleInCommunity;

import java.util.List;

/**
 * 我的邻居接口
 */
public interface NeighborContract {
    interface NeighborView extends BaseView {
        void showNeighbors(List<EaseUser> neighborsList);
        void showError(String string);
        void showEmpty();
        void showCommunityInfo(NumOfPeopleInCommunity communityInfo);
    }
}
