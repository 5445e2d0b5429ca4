/*
 * Keeps a stack of screens in one FrameLayout: onCreate adds the root from the intent,
 * StartBrotherEvent posts push screens through start, and the back key reaches the top
 * BaseFragment's pop. pop here removes the top entry and hands its result to the screen beneath;
 * EventBus registration spans onCreate to onDestroy.
 */
package com.renvafen.fragmentation;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import com.dalbenix.smartkeyphone.R;
import com.dalbenix.smartkeyphone.bean.event.StartBrotherEvent;
import com.renvafen.widget.LoadingDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Hosts a stack of BaseFragments in one container. The root screen is the fragment class named by
 * the intent's "fragment" extra, with the "args" extra as its arguments.
 */
public class SupportActivity extends FragmentActivity {
    public static final String EXTRA_FRAGMENT = "fragment";
    public static final String EXTRA_ARGS = "args";

    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.fragment_container);
        setContentView(container);
        String fragmentName = getIntent().getStringExtra(EXTRA_FRAGMENT);
        // With saved state the fragment manager restores the stack itself, so adding the root
        // again would duplicate it; commitNow makes the root findable at once.
        if (savedInstanceState == null && fragmentName != null) {
            Fragment root = Fragment.instantiate(this, fragmentName, getIntent().getBundleExtra(EXTRA_ARGS));
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, root).commitNow();
        }
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        hideLoading();
        super.onDestroy();
    }

    /**
     * MAIN delivery keeps the transaction in start on the main thread, whichever thread posts the
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStartBrotherEvent(StartBrotherEvent event) {
        start(event.targetFragment);
    }

    public void start(BaseFragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        Fragment top = fm.findFragmentById(R.id.fragment_container);
        FragmentTransaction transaction = fm.beginTransaction();
        // Hiding instead of removing keeps the lower screen's view; the back-stack entry holds
        // both the add and the hide, so one pop reverses both.
        if (top != null) transaction.hide(top);
        transaction.add(R.id.fragment_container, fragment).addToBackStack(null).commit();
    }

    /** Closes the top screen and hands its result to the one below; the root's pop finishes. */
    void pop(BaseFragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        // The root is added without a back-stack entry, so a count of zero means only the root is
        // left.
        if (fm.getBackStackEntryCount() == 0) {
            finish();
            return;
        }
        // The immediate pop lets the next line find the new top; for root, A, B where B's
        // resultCode is 1, A gets onFragmentResult(1, B's data), and a code of 0 hands nothing
        // over.
        fm.popBackStackImmediate();
        Fragment below = fm.findFragmentById(R.id.fragment_container);
        if (fragment.resultCode != 0 && below instanceof BaseFragment) {
            ((BaseFragment) below).onFragmentResult(fragment.resultCode, fragment.resultData);
        }
    }

    @Override
    public void onBackPressed() {
        Fragment top = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (top instanceof BaseFragment) {
            ((BaseFragment) top).pop();
        } else {
            super.onBackPressed();
        }
    }

    public void showLoading(String message) {
        if (loadingDialog == null) loadingDialog = new LoadingDialog(this);
        loadingDialog.show(message);
    }

    public void hideLoading() {
        if (loadingDialog != null) loadingDialog.dismiss();
    }
}
