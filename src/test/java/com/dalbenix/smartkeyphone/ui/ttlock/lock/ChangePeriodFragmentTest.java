package com.dalbenix.smartkeyphone.ui.ttlock.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.dalbenix.smartkeyphone.R;
import com.dalbenix.smartkeyphone.bean.event.StartBrotherEvent;
import com.dalbenix.smartkeyphone.ui.MainActivity;
import com.dalbenix.smartkeyphone.util.DateUtil;
import com.renvafen.fragmentation.BaseFragment;
import com.renvafen.fragmentation.SupportActivity;
import com.renvafen.pickerview.TimePickerView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class ChangePeriodFragmentTest {

    /** The screen below, which receives the period. */
    public static class BelowFragment extends BaseFragment {
        int resultCode;
        Bundle result;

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

    private ActivityController<MainActivity> controller;

    private MainActivity open(Class<?> fragment) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(SupportActivity.EXTRA_FRAGMENT, fragment.getName());
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        return controller.get();
    }

    @After
    public void close() {
        controller.destroy();
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void pick(MainActivity activity, int row, long millis) {
        activity.findViewById(row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerView picker = (TimePickerView) ShadowDialog.getLatestDialog();
        picker.setTime(new Date(millis));
        picker.findViewById(R.id.btnSubmit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void opensOnNowAndAnHourLater() {
        long now = System.currentTimeMillis();
        MainActivity activity = open(ChangePeriodFragment.class);
        assertEquals(DateUtil.formatDate(now), text(activity, R.id.tv_effective_date));
        assertEquals(DateUtil.formatDate(now + 3600000), text(activity, R.id.tv_expiration_date));
    }

    @Test
    public void savedPeriodGoesToTheScreenBelow() {
        MainActivity activity = open(BelowFragment.class);
        BelowFragment below = (BelowFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        EventBus.getDefault().post(new StartBrotherEvent(new ChangePeriodFragment()));
        shadowOf(Looper.getMainLooper()).idle();

        long twoHours = System.currentTimeMillis() + 2 * 3600000;
        long start = (System.currentTimeMillis() / 60000) * 60000;
        pick(activity, R.id.ll_expiration_date, twoHours);
        pick(activity, R.id.ll_effective_date, start);
        assertEquals(DateUtil.formatDate(twoHours), text(activity, R.id.tv_expiration_date));
        activity.findViewById(R.id.tv_right_title).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, below.resultCode);
        assertEquals(twoHours / 60000, below.result.getLong("expirationDate") / 60000);
        assertEquals(start, below.result.getLong("effectiveDate"));
        assertSame(below, activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void pastTimeIsRefused() {
        MainActivity activity = open(ChangePeriodFragment.class);
        String before = text(activity, R.id.tv_expiration_date);
        pick(activity, R.id.ll_expiration_date, System.currentTimeMillis() - 5 * 60000);
        assertEquals("请选择大于当前的时间!", ShadowToast.getTextOfLatestToast());
        assertEquals(before, text(activity, R.id.tv_expiration_date));
    }

    @Test
    public void backOnTheRootScreenClosesTheApp() {
        MainActivity activity = open(ChangePeriodFragment.class);
        activity.findViewById(R.id.left_layout).performClick();
        assertTrue(activity.isFinishing());
    }
}
