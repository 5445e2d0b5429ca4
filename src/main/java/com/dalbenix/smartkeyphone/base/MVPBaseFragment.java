package com.dalbenix.smartkeyphone.base;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.renvafen.adapter.wrapper.LoadMoreAdapter;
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

    // The list helpers. A list screen loads its first page itself, refreshData on a pull and
    // loadMore when the wrapper's footer shows.

    protected void refreshData() {
    }

    protected void loadMore() {
    }

    protected void initLayoutManager(RecyclerView recyclerView, int orientation) {
        recyclerView.setLayoutManager(new LinearLayoutManager(context, orientation, false));
    }

    protected LoadMoreAdapter wrapAdapter(RecyclerView.Adapter adapter, RecyclerView recyclerView) {
        return new LoadMoreAdapter(adapter, this::loadMore);
    }

    protected void showErrorView(LoadMoreAdapter wrapper) {
        if (wrapper != null) wrapper.setState(LoadMoreAdapter.STATE_ERROR);
    }

    protected void showNoMoreView(LoadMoreAdapter wrapper) {
        if (wrapper != null) wrapper.setState(LoadMoreAdapter.STATE_NO_MORE);
    }

    /** After a fresh first page, the footer asks for more again. */
    protected void refreshAdapter(LoadMoreAdapter wrapper) {
        if (wrapper != null) wrapper.setState(LoadMoreAdapter.STATE_LOADING);
    }
}
