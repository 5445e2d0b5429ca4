/*
 * Tests the system settings screen. Switches must be stored, applied to ChatHelper and the
 * EMClient options, and restored when the screen is reopened. The go-home notice switch goes
 * through AppServer and moves only once the server accepts, even if the screen was left before the
 * answer. The rows must open the blacklist and wake-service screens and clear chat history and
 * cache. setUp starts the server, stores username "me" and opens the screen.
 */
package com.dalbenix.smartkeyphone.ui.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.SeekBar;

import com.dalbenix.smartkeyphone.R;
import com.dalbenix.smartkeyphone.Screens;
import com.dalbenix.smartkeyphone.server.AppServer;
import com.dalbenix.smartkeyphone.ui.MainActivity;
import com.dalbenix.smartkeyphone.util.SpUtil;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chatui.helper.ChatHelper;
import com.hyphenate.chatui.ui.BlacklistFragment;
import com.hyphenate.easeui.widget.EaseSwitchButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;

@RunWith(RobolectricTestRunner.class)
public class SystemSettingFragmentTest {
    private AppServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        server = new AppServer().start();
        // The go-home flag is stored on the server under this username.
        SpUtil.getInstance().putValue("username", "me");
        open();
    }

    @After
    public void tearDown() {
        controller.destroy();
        server.stop();
    }

    private void open() {
        // Destroying the old activity first keeps one live screen, so reopening reads only stored
        // state.
        if (controller != null) controller.destroy();
        controller = Screens.open(SystemSettingFragment.class, null);
        activity = controller.get();
    }

    private boolean opened(int id) {
        // Reads the state the EaseSwitchButton currently shows.
        return ((EaseSwitchButton) activity.findViewById(id)).isOpened();
    }

    @Test
    public void switchesAreStoredAppliedAndRestored() {
        // Notifications start switched on.
        assertTrue(opened(R.id.switch_notification));
        Screens.click(activity, R.id.rl_switch_notification);
        assertFalse(opened(R.id.switch_notification));
        // Turning notifications off hides the sound and vibrate rows.
        assertEquals(View.GONE, activity.findViewById(R.id.rl_switch_sound).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_switch_vibrate).getVisibility());
        assertFalse(ChatHelper.getInstance().isNotificationEnabled());

        Screens.click(activity, R.id.rl_switch_adaptive_video_encode);
        assertTrue(ChatHelper.getInstance().isAdaptiveVideoEncode());
        // Adaptive video encoding on means the call options no longer fix the video resolution.
        assertFalse(EMClient.getInstance().callManager().getCallOptions().isFixedVideoResolution());
        Screens.click(activity, R.id.rl_switch_delete_msg_when_exit_group);
        assertFalse(EMClient.getInstance().getOptions().isDeleteMessagesAsExitGroup());

        SeekBar shake = (SeekBar) activity.findViewById(R.id.sb_shake_unlock);
        // The shadow exposes the listener, which is invoked as a user change to progress 100; that
        // is expected to map to a shake sensitivity of 5.
        shadowOf(shake).getOnSeekBarChangeListener().onProgressChanged(shake, 100, true);
        assertEquals(5, ChatHelper.getInstance().getShakeSensitivity());

        // A fresh screen must show every switch and the seek bar as they were stored.
        open();
        assertFalse(opened(R.id.switch_notification));
        assertEquals(View.GONE, activity.findViewById(R.id.rl_switch_sound).getVisibility());
        assertTrue(opened(R.id.switch_adaptive_video_encode));
        assertFalse(opened(R.id.switch_delete_msg_when_exit_group));
        assertEquals(100, ((SeekBar) activity.findViewById(R.id.sb_shake_unlock)).getProgress());
    }

    @Test
    public void goHomeNoticeMovesOnlyWhenTheServerTakesIt() throws Exception {
        Screens.click(activity, R.id.rl_switch_notification_go_home);
        // The switch moves only after the server answers, so the test waits for it.
        Screens.idleUntil(() -> opened(R.id.switch_notification_go_home));
        assertEquals(Integer.valueOf(1), server.getGoHomeFlag("me"));
        assertTrue(ChatHelper.getInstance().isGoHomeNotify("me"));

        // With the server down, switching back off fails: a toast appears, and both the switch and
        // the stored flag stay on.
        server.stop();
        Screens.click(activity, R.id.rl_switch_notification_go_home);
        Screens.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.message_server_unavailable), ShadowToast.getTextOfLatestToast());
        assertTrue(opened(R.id.switch_notification_go_home));
        assertTrue(ChatHelper.getInstance().isGoHomeNotify("me"));
    }

    @Test
    public void goHomeNoticeIsStoredWhenTheScreenWasLeftBeforeTheAnswer() throws Exception {
        controller.destroy();
        controller = Screens.open(Screens.BelowFragment.class, null);
        activity = controller.get();
        // The settings screen sits above another screen, so back pops it while the request is
        // still pending.
        Screens.startAbove(activity, new SystemSettingFragment());
        activity.findViewById(R.id.rl_switch_notification_go_home).performClick();
        activity.onBackPressed();
        // The answer arrives after the screen is gone, and the flag must still be stored.
        Screens.idleUntil(() -> ChatHelper.getInstance().isGoHomeNotify("me"));
        assertTrue(ChatHelper.getInstance().isGoHomeNotify("me"));
        assertEquals(Integer.valueOf(1), server.getGoHomeFlag("me"));
    }

    @Test
    public void rowsOpenTheirScreensAndClearData() throws Exception {
        Screens.click(activity, R.id.ll_black_list);
        assertTrue(Screens.top(activity) instanceof BlacklistFragment);
        activity.onBackPressed();
        Screens.click(activity, R.id.ll_set_wake_service);
        assertTrue(Screens.top(activity) instanceof WakeServiceFragment);
        activity.onBackPressed();

        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        message.setFrom(activity.getString(R.string.service_username));
        // A received message from the service user, saved locally, gives clearing chat history
        // something to delete.
        EMClient.getInstance().chatManager().saveMessage(message);
        Screens.click(activity, R.id.tv_clear_chat_record);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Clearing happens only after the confirmation dialog's positive button.
        dialog.findViewById(R.id.btn_alert_positive).performClick();
        assertTrue(EMClient.getInstance().chatManager().getConversation(message.getFrom()).getAllMessages().isEmpty());

        // The file is nested under cacheDir/a/b, so the check covers clearing inside
        // subdirectories.
        File cached = new File(new File(RuntimeEnvironment.getApplication().getCacheDir(), "a/b"), "image");
        cached.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(cached)) {
            writer.write("cached");
        }
        Screens.click(activity, R.id.ll_clear_cache);
        assertFalse(cached.exists());
        assertEquals("清理缓存成功!", ShadowToast.getTextOfLatestToast());
    }
}
