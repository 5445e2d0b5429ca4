/*
 * Callbacks that NeighborInterestGroupPresenter makes on its screen: the loaded page of
 * recommended groups, a failure message, and the blurred drawable for the popup background.
 */
package com.dalbenix.smartkeyphone.ui.neighbor;

import android.graphics.drawable.Drawable;

import com.dalbenix.smartkeyphone.base.BaseView;
import com.dalbenix.smartkeyphone.bean.RecommendedGroups;

public interface NeighborInterestGroupContract {
    interface PopupBackgroundListener extends BaseView {
        void onGroupsLoaded(RecommendedGroups response);

        void onLoadFailure(String message);

        void setPopupBackground(Drawable drawable);
    }
}
