package com.dalbenix.smartkeyphone.base;

import android.os.Bundle;

import com.renvafen.fragmentation.BaseFragment;

/**
 * A screen with a presenter, made by createPresenter when the screen is created.
 */
public abstract class MVPBaseFragment<P extends BasePresenter> extends BaseFragment implements BaseView {
    protected P presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
    }

    @Override
    public void onDestroyView() {
        presenter.detach();
        super.onDestroyView();
    }

    protected abstract P createPresenter();
}
