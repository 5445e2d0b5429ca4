/*
 * Robolectric tests of the screen that lists Bluetooth locks found by a scan and adds a tapped
 * lock to the account on a local AppServer. setUp starts the server with one account token, stores
 * the same token, places two scanned locks and registers an EventBus receiver. It then opens
 * FoundDeviceFragment above a BelowFragment, so a test can check that a successful add returns to
 * that screen. The helpers lay out the RecyclerView and fill in the naming dialog, and tearDown
 * undoes the shared setup.
 */
package com.dalbenix.smartkeyphone.ui.ttlock.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.dalbenix.smartkeyphone.R;
import com.dalbenix.smartkeyphone.Screens;
import com.dalbenix.smartkeyphone.server.AppServer;
import com.dalbenix.smartkeyphone.ui.MainActivity;
import com.dalbenix.smartkeyphone.ui.ttlock.TTLockStore;
import com.renvafen.widget.LoadingDialog;
import com.ttlock.bl.sdk.api.TTLockAPI;
import com.ttlock.bl.sdk.scanner.ExtendedBluetoothDevice;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FoundDeviceFragmentTest {
    /**
     * Keeps the "action" string of the latest Bundle posted on the default EventBus, and tests
     * poll it for "refreshKey" to learn that an add has finished.
     */
    public static class Receiver {
        String action;

        @Subscribe
        public void onBundle(Bundle bundle) {
            // Each new bundle overwrites the value before it, so only the most recent action can
            // be seen.
            action = bundle.getString("action");
        }
    }

    private AppServer server;
    private ActivityController<MainActivity> controller;
    private final Receiver receiver = new Receiver();
    private Screens.BelowFragment below;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        server = new AppServer().start();
        server.addLockAccount("token-1");
        TTLockStore.getInstance().putString("TTLockAccessToken", "token-1");
        // The third argument is the setting mode: Lock A starts outside setting mode and Lock B
        // inside it, and row 1 (Lock B) is the row that nameLockB taps.
        TTLockAPI.placeLock(new ExtendedBluetoothDevice("Lock A", "AA:01", false));
        TTLockAPI.placeLock(new ExtendedBluetoothDevice("Lock B", "AA:02", true));
        EventBus.getDefault().register(receiver);
        // Because a BelowFragment sits underneath, "below" is the screen expected on top once the
        // found-device screen closes after a successful add.
        controller = Screens.open(Screens.BelowFragment.class, null);
        below = Screens.startAbove(controller.get(), new FoundDeviceFragment());
        list = (RecyclerView) controller.get().findViewById(R.id.rv_found_device);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(receiver);
        TTLockAPI.removeAllLocks();
        controller.destroy();
        server.stop();
    }

    /**
     * The list is measured and laid out by hand, 480 by 1600, so that view holders exist for its
     * rows; findViewHolderForAdapterPosition gives null for a row that has not been laid out.
     */
    private View row(int position) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Taps Lock B, types the name into the newest dialog and confirms. The dialog is returned so
     * the caller can check whether it stayed open.
     */
    private Dialog nameLockB(String name) throws Exception {
        row(1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_lock_name)).setText(name);
        dialog.findViewById(R.id.btn_confirm).performClick();
        return dialog;
    }

    private static void touchOutside(Dialog dialog) {
        // A single ACTION_OUTSIDE event at 0,0 acts as a touch outside the dialog's window.
        dialog.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
    }

    @Test
    public void lockIsAddedUnderItsName() throws Exception {
        assertEquals(2, list.getAdapter().getItemCount());
        // Placing both addresses again leaves two rows, so rows are matched by address. Lock A now
        // comes back in setting mode, and row 0 shows its setting-mode label.
        TTLockAPI.placeLock(new ExtendedBluetoothDevice("Lock B", "AA:02", true));
        TTLockAPI.placeLock(new ExtendedBluetoothDevice("Lock A", "AA:01", true));
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.tv_setting_mode).getVisibility());

        // A name that is only a space is refused as empty: the toast asks for a name and the
        // dialog stays open.
        Dialog dialog = nameLockB(" ");
        assertEquals("请输入门锁名称", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.et_lock_name)).setText("Front door");
        dialog.findViewById(R.id.btn_confirm).performClick();
        // Wait for the "refreshKey" bundle, then check that the server stored the lock under the
        // typed name with the stored access token, and that the screen closed back to "below".
        Screens.idleUntil(() -> "refreshKey".equals(receiver.action));
        Map<String, String> lock = server.getLock("AA:02");
        assertEquals("Front door", lock.get("lockName"));
        assertEquals("token-1", lock.get("accessToken"));
        assertEquals("添加设备成功!", ShadowToast.getTextOfLatestToast());
        assertEquals("refreshKey", receiver.action);
        assertEquals(below, Screens.top(controller.get()));
    }

    @Test
    public void lockTappedAfterAClosedDialogIsTheOneAdded() throws Exception {
        ExtendedBluetoothDevice lockA = new ExtendedBluetoothDevice("Lock A", "AA:01", true);
        TTLockAPI.placeLock(lockA);
        row(0).performClick();
        Dialog nameDialog = ShadowDialog.getLatestDialog();
        touchOutside(nameDialog);
        assertFalse(nameDialog.isShowing());
        // The loading dialog is picked by type from every shown dialog rather than taken as the
        // latest one.
        LoadingDialog loading = (LoadingDialog) ShadowDialog.getShownDialogs().stream()
                .filter(shown -> shown instanceof LoadingDialog).findFirst().get();
        assertEquals("连接设备...", loading.getMessage());
        touchOutside(loading);
        assertTrue(loading.isShowing());
        loading.onBackPressed();
        assertFalse(loading.isShowing());
        // Let pending main-thread work run before Lock B is tapped.
        Screens.idle();

        nameLockB("Back door");
        Screens.idleUntil(() -> "refreshKey".equals(receiver.action));
        assertEquals("Back door", server.getLock("AA:02").get("lockName"));
        assertEquals("添加设备成功!", ShadowToast.getTextOfLatestToast());
        assertEquals(below, Screens.top(controller.get()));
        assertTrue(lockA.isSettingMode());
        assertNull(server.getLock("AA:01"));
    }

    @Test
    public void refusedLockShowsTheServersMessage() throws Exception {
        // With the stored token replaced by "expired" the server refuses the add. The test waits
        // for any toast, expects the refusal text and finds the found-device screen still on top.
        TTLockStore.getInstance().putString("TTLockAccessToken", "expired");
        nameLockB("Front door");
        Screens.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("授权已过期，请重新登录", ShadowToast.getTextOfLatestToast());
        assertTrue(Screens.top(controller.get()) instanceof FoundDeviceFragment);
    }
}
