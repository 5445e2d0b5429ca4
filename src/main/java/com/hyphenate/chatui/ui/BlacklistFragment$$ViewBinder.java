/*
 * Copies the three views of the blacklist layout into the fragment's package-visible fields by
 * resource id, and nulls them again in unbind. The fragment may use titleBar, flLoadingData and
 * lvBlackList only between these two calls.
 */
package com.hyphenate.chatui.ui;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.renvafen.widget.AppTitleBar;
import com.renvafen.widget.LoadingDataView;
import com.dalbenix.smartkeyphone.R;

public class BlacklistFragment$$ViewBinder<T extends BlacklistFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field name when the id is absent from the
        // inflated view tree, so a renamed or removed layout id breaks here at bind time rather
        // than later.
        view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
        target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
        view = finder.findRequiredView(source, R.id.fl_loading_data, "field 'flLoadingData'");
        target.flLoadingData = finder.castView(view, R.id.fl_loading_data, "field 'flLoadingData'");
        view = finder.findRequiredView(source, R.id.lv_black_list, "field 'lvBlackList'");
        target.lvBlackList = finder.castView(view, R.id.lv_black_list, "field 'lvBlackList'");
    }

    @Override
    public void unbind(T target) {
        target.titleBar = null;
        target.flLoadingData = null;
        target.lvBlackList = null;
    }
}
