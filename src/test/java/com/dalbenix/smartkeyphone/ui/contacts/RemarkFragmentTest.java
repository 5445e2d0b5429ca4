/*
 * Tests the remark editor against a local AppServer seeded with friend f1 whose remark is "Wang".
 * Each test opens RemarkFragment above a Screens.BelowFragment, so the result code and Bundle it
 * returns can be read on the screen below. submit types text, clicks submit and idles. Covers
 * success, input refused before any request, the server's error for an unknown friend followed by
 * a successful retry, and the network error with the server stopped.
 */
package com.dalbenix.smartkeyphone.ui.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.EditText;

import com.dalbenix.smartkeyphone.R;
import com.dalbenix.smartkeyphone.Screens;
import com.dalbenix.smartkeyphone.server.AppServer;
import com.dalbenix.smartkeyphone.ui.MainActivity;
import com.renvafen.widget.LoadingDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RemarkFragmentTest {
    private AppServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private Screens.BelowFragment below;

    @Before
    public void setUp() throws Exception {
        server = new AppServer().start();
        // The seeded remark matches the "userRemark" argument, so the screen can recognise an
        // unchanged input.
        server.addFriend("me", "f1", "Wang");
        controller = Screens.open(Screens.BelowFragment.class, null);
        activity = controller.get();
    }

    @After
    public void tearDown() {
        controller.destroy();
        server.stop();
    }

    private void openRemark(String friendId) {
        Bundle args = new Bundle();
        args.putString("userRemark", "Wang");
        args.putString("easeId", "me");
        args.putString("friendId", friendId);
        // below receives whatever result RemarkFragment hands back when it closes.
        below = Screens.startAbove(activity, RemarkFragment.newInstance(args));
    }

    private void submit(String remark) {
        ((EditText) activity.findViewById(R.id.et_input)).setText(remark);
        activity.findViewById(R.id.btn_submit).performClick();
        // Idling runs the click handler and any posted work before the caller asserts.
        Screens.idle();
    }

    /**
     * The latest dialog is the loading dialog shown while a request runs, so "showing" means a
     * request is in flight.
     */
    private static boolean loadingShows() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing();
    }

    @Test
    public void newRemarkIsStoredAndHandedBack() throws Exception {
        openRemark("f1");
        submit("Neighbour Wang");
        // resultCode stays 0 until a result arrives, so this waits for the server round trip to
        // finish.
        Screens.idleUntil(() -> below.resultCode != 0);
        assertEquals("Neighbour Wang", server.getRemark("me", "f1"));
        assertEquals("备注添加成功!", ShadowToast.getTextOfLatestToast());
        // 50 is the result code this screen is expected to return; after it, the remark screen is
        // gone and below is on top again.
        assertEquals(50, below.resultCode);
        assertEquals("Neighbour Wang", below.result.getString("Remark"));
        assertEquals(below, Screens.top(activity));
    }

    @Test
    public void badInputIsRefusedWithoutSending() {
        openRemark("f1");
        // Three refusals: whitespace only, the unchanged original remark, and a 21-character
        // remark that is too long.
        String[][] cases = {{"  ", "您还没有输入呢!"}, {"Wang", "备注名未改变，无需修改!"},
                {"123456789012345678901", "长度不符合要求，请重新输入!"}};
        for (String[] c : cases) {
            submit(c[0]);
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
            // No loading dialog means no request was sent; the stored remark is checked as
            // unchanged afterwards.
            assertFalse(loadingShows());
        }
        assertEquals("Wang", server.getRemark("me", "f1"));
        assertTrue(Screens.top(activity) instanceof RemarkFragment);
    }

    @Test
    public void unknownFriendShowsTheServersMessage() throws Exception {
        openRemark("nobody");
        submit("Neighbour Wang");
        Screens.idleUntil(() -> !loadingShows());
        assertEquals("该好友不存在", ShadowToast.getTextOfLatestToast());
        // A failed submit hands nothing back to the screen below.
        assertNull(below.result);

        // The same open screen is reused for the retry, showing that a failed submit leaves it
        // usable.
        server.addFriend("me", "nobody", "Wang");
        submit("Neighbour Wang");
        Screens.idleUntil(() -> below.resultCode != 0);
        assertEquals("Neighbour Wang", server.getRemark("me", "nobody"));
        assertEquals("Neighbour Wang", below.result.getString("Remark"));
    }

    @Test
    public void serverDownShowsTheNetworkError() throws Exception {
        // Stopping the server before opening makes the request fail at connection.
        server.stop();
        openRemark("f1");
        submit("Neighbour Wang");
        Screens.idleUntil(() -> !loadingShows());
        // The loading dialog has been dismissed but is still the latest dialog, so its message can
        // still be read.
        assertEquals("正在提交...", ((LoadingDialog) ShadowDialog.getLatestDialog()).getMessage());
        assertFalse(loadingShows());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.network_error),
                ShadowToast.getTextOfLatestToast());
    }
}
