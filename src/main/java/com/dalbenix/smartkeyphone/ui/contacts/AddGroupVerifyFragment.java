/*
 * A screen that takes its arguments through newInstance, shows the fragment_add_group_verify
 * layout, and calls pop when the title bar's left part is tapped.
 */
package com.dalbenix.smartkeyphone.ui.contacts;

import android.os.Bundle;

import com.dalbenix.smartkeyphone.R;
import com.renvafen.fragmentation.BaseFragment;
import com.renvafen.widget.AppTitleBar;

/**
 * Asks to join the group named by the "groupId" argument.
 */
public class AddGroupVerifyFragment extends BaseFragment {

    /**
     * Arguments are set here, before the fragment is added, as Android requires.
     */
    public static AddGroupVerifyFragment newInstance(Bundle args) {
        AddGroupVerifyFragment fragment = new AddGroupVerifyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_add_group_verify;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ((AppTitleBar) rootView.findViewById(R.id.title_bar)).setLeftLayoutClickListener(v -> pop());
    }
}
