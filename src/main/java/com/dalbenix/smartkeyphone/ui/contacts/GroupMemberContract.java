/*
 * Declares the callbacks a group member screen must implement: receiving the member list, a keyed
 * result string, error and code-plus-message reports, and showing or hiding a loading indicator.
 */
package com.dalbenix.smartkeyphone.ui.contacts;

import com.dalbenix.smartkeyphone.base.BaseView;
import com.dalbenix.smartkeyphone.bean.MyGroupMemberListByGroupId;

import java.util.List;

public interface GroupMemberContract {
    interface GroupMemberView extends BaseView {

        void showGroupMembers(List<MyGroupMemberListByGroupId> friendUsers);

        void showResult(String key, String result);

        void showError(String s);

        void showMessage(String code, String msg);

        void showLoading();

        void hideLoading();
    }
}
