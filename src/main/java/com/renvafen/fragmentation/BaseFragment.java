/*
 * Inflates getLayoutId, binds the views with ButterKnife, then calls the four hooks, each a no-op
 * unless overridden. It keeps the attaching context as a SupportActivity, through which start and
 * pop go. It also keeps a loading dialog built in onCreate and dismissed when the view is
 * destroyed. setFragmentResult only stores the code and bundle in package-visible fields.
 */
package com.renvafen.fragmentation;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import butterknife.ButterKnife;

import com.renvafen.fragmentation.anim.DefaultNoAnimator;
import com.renvafen.fragmentation.anim.FragmentAnimator;
import com.renvafen.widget.LoadingDialog;

/**
 * A screen of a SupportActivity. Once its view exists the hooks run in this order: initView,
 * initData, loadData, onLazyInitView.
 */
public abstract class BaseFragment extends Fragment {
    protected Context context;
    protected SupportActivity activity;
    protected View rootView;
    protected LoadingDialog loadingDialog;

    int resultCode;
    Bundle resultData;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // This cast means the fragment can be attached only to a SupportActivity; any other host
        // throws ClassCastException here.
        this.activity = (SupportActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadingDialog = new LoadingDialog(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        // Binding here, before onViewCreated, means the bound fields are already set when initView
        // runs.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(savedInstanceState);
        // Receives the arguments bundle, which is null when none were set.
        initData(getArguments());
        loadData(savedInstanceState);
        onLazyInitView(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // A dialog still showing is closed together with the fragment's view.
        loadingDialog.dismiss();
        super.onDestroyView();
    }

    protected abstract int getLayoutId();

    protected void initView(Bundle savedInstanceState) {
    }

    protected void initData(Bundle data) {
    }

    protected void loadData(Bundle savedInstanceState) {
    }

    protected void onLazyInitView(Bundle savedInstanceState) {
    }

    protected FragmentAnimator createFragmentAnimator() {
        // No transition animation unless a subclass returns another animator.
        return new DefaultNoAnimator();
    }

    public void start(BaseFragment fragment) {
        activity.start(fragment);
    }

    public void pop() {
        // Hidden first, while this fragment's focused view is still in the window to supply its
        // token.
        hideKeyboard();
        activity.pop(this);
    }

    /** Handed to the fragment below when this one pops. */
    public void setFragmentResult(int resultCode, Bundle data) {
        this.resultCode = resultCode;
        this.resultData = data;
    }

    public void onFragmentResult(int resultCode, Bundle data) {
    }

    public void setTitleBarColor(int colorRes) {
        activity.getWindow().setStatusBarColor(ContextCompat.getColor(context, colorRes));
    }

    public void hideKeyboard() {
        // With nothing focused there is no window token to pass, so nothing is done.
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
