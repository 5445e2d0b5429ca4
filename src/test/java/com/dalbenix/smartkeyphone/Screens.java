package com.dalbenix.smartkeyphone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.dalbenix.smartkeyphone.bean.event.StartBrotherEvent;
import com.dalbenix.smartkeyphone.ui.MainActivity;
import com.renvafen.fragmentation.BaseFragment;
import com.renvafen.fragmentation.SupportActivity;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

/**
 * Test helper: opens MainActivity on a screen as the app does, and waits for answers that come
 * back on the main thread.
 */
public class Screens {
    /** A screen below the one under test, which records the result handed to it. */
    public static class BelowFragment extends BaseFragment {
        public int resultCode;
        public Bundle result;

        @Override
        protected int getLayoutId() {
            return R.layout.pickerview_time;
        }

        @Override
        public void onFragmentResult(int resultCode, Bundle data) {
            this.resultCode = resultCode;
            this.result = data;
        }
    }

    public static ActivityController<MainActivity> open(Class<?> fragment, Bundle args) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(SupportActivity.EXTRA_FRAGMENT, fragment.getName())
                .putExtra(SupportActivity.EXTRA_ARGS, args);
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    /** Opens a BelowFragment and starts the screen above it, the way other screens do. */
    public static BelowFragment startAbove(MainActivity activity, BaseFragment fragment) {
        BelowFragment below = (BelowFragment) top(activity);
        EventBus.getDefault().post(new StartBrotherEvent(fragment));
        idle();
        return below;
    }

    public static BaseFragment top(MainActivity activity) {
        return (BaseFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Detaches and attaches the top screen, which destroys its view and makes a new one. */
    public static void recreateView(MainActivity activity) {
        BaseFragment top = top(activity);
        activity.getSupportFragmentManager().beginTransaction().detach(top).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(top).commitNow();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps a view; idling lets ButterKnife's click debouncing take the next tap. */
    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for at most five seconds. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
    }
}
