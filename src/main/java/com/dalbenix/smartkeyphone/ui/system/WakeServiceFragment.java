/*
 * A static help screen that inflates fragment_wake_service and makes the title bar's left area
 * call pop(). It has no factory and takes no arguments.
 */
package com.dalbenix.smartkeyphone.ui.system;

import android.os.Bundle;

import com.dalbenix.smartkeyphone.R;
import com.renvafen.fragmentation.BaseFragment;
import com.renvafen.widget.AppTitleBar;

/**
 * How to keep the app awake for calls.
 */
public class WakeServiceFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_wake_service;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ((AppTitleBar) rootView.findViewById(R.id.title_bar)).setLeftLayoutClickListener(v -> pop());
    }
}
