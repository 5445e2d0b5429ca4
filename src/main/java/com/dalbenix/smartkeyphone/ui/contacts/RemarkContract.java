/*
 * Callbacks that RemarkPresenter makes on its view after a remark submission succeeds or fails.
 */
package com.dalbenix.smartkeyphone.ui.contacts;

import com.dalbenix.smartkeyphone.base.BaseView;

public interface RemarkContract {
    interface RemarkView extends BaseView {
        void onSubmitSuccess();

        void onSubmitError(String errorMsg);
    }
}
