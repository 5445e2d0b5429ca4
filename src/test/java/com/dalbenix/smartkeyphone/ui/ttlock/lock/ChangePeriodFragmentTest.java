/*
 * Tests the lock validity-period screen. It opens on now and an hour later, takes dates from a
 * TimePickerView dialog, and returns effective and expiration millis with result code 1 to the
 * screen below. Periods that end before they start and times in the past are refused, and back on
 * the root screen finishes the activity. open starts any fragment class in MainActivity, and pick
 * clicks a row, sets the picker's time and submits it.
 */
package com.dalbenix.smartkeyphone.ui.ttlock.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dalbenix.smartkeyphone.R;
import com.dalbenix.smartkeyphone.Screens;
import com.dalbenix.smartkeyphone.ui.MainActivity;
import com.dalbenix.smartkeyphone.util.DateUtil;
import com.renvafen.pickerview.TimePickerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class ChangePeriodFragmentTest {

    private ActivityController<MainActivity> controller;

    /**
     * Class<?> lets a test start either ChangePeriodFragment itself or a BelowFragment to push it
     * onto.
     */
    private MainActivity open(Class<?> fragment) {
        controller = Screens.open(fragment, null);
        return controller.get();
    }

    @After
    public void close() {
        controller.destroy();
    }

    /**
     * Clicking the row shows the picker, so it is the latest dialog; the idle after each click
     * lets the dialog show and then the submit handler update the row.
     */
    private static void pick(MainActivity activity, int row, long millis) {
        activity.findViewById(row).performClick();
        Screens.idle();
        TimePickerView picker = (TimePickerView) ShadowDialog.getLatestDialog();
        picker.setTime(new Date(millis));
        picker.findViewById(R.id.btnSubmit).performClick();
        Screens.idle();
    }

    @Test
    public void opensOnNowAndAnHourLater() {
        long now = System.currentTimeMillis();
        MainActivity activity = open(ChangePeriodFragment.class);
        assertEquals(DateUtil.formatDate(now), Screens.text(activity, R.id.tv_effective_date));
        // 3600000 ms is one hour.
        assertEquals(DateUtil.formatDate(now + 3600000), Screens.text(activity, R.id.tv_expiration_date));
    }

    @Test
    public void savedPeriodGoesToTheScreenBelow() {
        MainActivity activity = open(Screens.BelowFragment.class);
        Screens.BelowFragment below = Screens.startAbove(activity, new ChangePeriodFragment());

        // The expiration date is two hours ahead.
        long twoHours = System.currentTimeMillis() + 2 * 3600000;
        // Rounding down to a whole minute, for example 12:34:56.789 to 12:34:00.000, makes the
        // effective date compare exactly; the expiration date is compared in minutes.
        long start = (System.currentTimeMillis() / 60000) * 60000;
        pick(activity, R.id.ll_expiration_date, twoHours);
        pick(activity, R.id.ll_effective_date, start);
        assertEquals(DateUtil.formatDate(twoHours), Screens.text(activity, R.id.tv_expiration_date));
        activity.findViewById(R.id.tv_right_title).performClick();
        Screens.idle();

        assertEquals(1, below.resultCode);
        assertEquals(twoHours / 60000, below.result.getLong("expirationDate") / 60000);
        assertEquals(start, below.result.getLong("effectiveDate"));
        // After saving, the period screen has popped and below is on top while the activity stays
        // open.
        assertSame(below, Screens.top(activity));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void periodEndingBeforeItStartsIsNotSaved() {
        MainActivity activity = open(Screens.BelowFragment.class);
        Screens.BelowFragment below = Screens.startAbove(activity, new ChangePeriodFragment());
        // The effective date is a day ahead while the expiration date stays at the default one
        // hour ahead, so the period would end before it starts.
        pick(activity, R.id.ll_effective_date, System.currentTimeMillis() + 24 * 3600000);
        activity.findViewById(R.id.tv_right_title).performClick();
        Screens.idle();
        assertEquals("失效时间须晚于生效时间!", ShadowToast.getTextOfLatestToast());
        // A result code of 0 means no result reached the screen below.
        assertEquals(0, below.resultCode);
        assertTrue(Screens.top(activity) instanceof ChangePeriodFragment);
    }

    @Test
    public void pastTimeIsRefused() {
        MainActivity activity = open(ChangePeriodFragment.class);
        String before = Screens.text(activity, R.id.tv_expiration_date);
        // A time five minutes in the past is refused, and the expiration row keeps its earlier
        // text.
        pick(activity, R.id.ll_expiration_date, System.currentTimeMillis() - 5 * 60000);
        assertEquals("请选择大于当前的时间!", ShadowToast.getTextOfLatestToast());
        assertEquals(before, Screens.text(activity, R.id.tv_expiration_date));
    }

    @Test
    public void backOnTheRootScreenClosesTheApp() {
        MainActivity activity = open(ChangePeriodFragment.class);
        // The title bar's left button acts as back; with no screen below, it finishes the
        // activity.
        activity.findViewById(R.id.left_layout).performClick();
        assertTrue(activity.isFinishing());
    }
}
