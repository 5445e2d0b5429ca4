/*
 * Robolectric tests of VideoCallActivity, for calls from a gate machine and for video calls with a
 * friend, run against EMClient's call manager, a local AppServer and a GateMachine that counts
 * door openings. setUp stores the user's name and id and gives the default ringtone a media entry
 * so it can be played. The helpers open the activity from an intent, answer a gate call, press
 * open-door and wait for a toast, and move the main looper's clock forward. Another helper ends
 * the screen and reads the call record it saved. tearDown hangs up from the remote side and
 * destroys whatever is still running.
 */
package com.hyphenate.chatui.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalbenix.smartkeyphone.R;
import com.dalbenix.smartkeyphone.Screens;
import com.dalbenix.smartkeyphone.bean.GateMachineByBuildingIdAndUserId;
import com.dalbenix.smartkeyphone.gate.GateMachine;
import com.dalbenix.smartkeyphone.server.AppServer;
import com.dalbenix.smartkeyphone.util.SpUtil;
import com.hyphenate.chat.EMCallManager;
import com.hyphenate.chat.EMCallStateChangeListener;
import com.hyphenate.chat.EMCallStateChangeListener.CallState;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chatui.service.VoiceCallService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class VideoCallActivityTest {
    private final EMCallManager calls = EMClient.getInstance().callManager();
    private AppServer server;
    private GateMachine gate;
    private ActivityController<VideoCallActivity> controller;
    private VideoCallActivity activity;

    @Before
    public void setUp() throws Exception {
        server = new AppServer().start();
        gate = new GateMachine();
        SpUtil.getInstance().putValue("username", "me");
        SpUtil.getInstance().putValue("userId", "u-me");
        // MediaInfo(1000, 0) gives the ringtone a 1000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Settings.System.DEFAULT_RINGTONE_URI), new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @After
    public void tearDown() throws Exception {
        // A hang-up from the remote side ends any call still open, so the next test starts without
        // a call.
        calls.remoteHangup();
        // record has often destroyed the activity already, so destroy runs only when it has not.
        if (controller != null && !controller.get().isDestroyed()) controller.destroy();
        gate.stop();
        server.stop();
    }

    /**
     * Points at the local gate's address and port; tests use type "1", which opens the door, and
     * type "2", which is refused as unsupported.
     */
    private GateMachineByBuildingIdAndUserId gateInfo(String type) {
        GateMachineByBuildingIdAndUserId info = new GateMachineByBuildingIdAndUserId();
        info.setIp(gate.getIp());
        info.setPort(gate.getPort());
        info.setGateType(type);
        return info;
    }

    private void open(Intent intent) {
        // Every call screen is opened with the user name "Gate", whatever the peer.
        intent.setClass(RuntimeEnvironment.getApplication(), VideoCallActivity.class).putExtra("userName", "Gate");
        controller = Robolectric.buildActivity(VideoCallActivity.class, intent).setup();
        activity = controller.get();
        // The system tells a window that it shows, Robolectric does not; a Chronometer ticks only
        // in a window that shows.
        activity.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
    }

    /** A call from the gate machine, answered. */
    private void answerGateCall(GateMachineByBuildingIdAndUserId info) throws Exception {
        // The incoming call must already exist in the call manager before the activity opens;
        // without it the screen closes at once, as the last test shows.
        calls.receiveCall("gate01");
        open(new Intent().putExtra("easeId", "gate01").putExtra("isComingCall", true).putExtra("GateInfo", info));
        Screens.click(activity, R.id.ll_answer_call);
        VoiceCallActivityTest.await(activity, CallState.ACCEPTED);
    }

    private void openDoorAndAwait(String toast) throws Exception {
        Screens.click(activity, R.id.ll_open_door);
        // Polls the latest toast until it equals the expected text; the assertion after it makes a
        // timeout fail with a clear message.
        Screens.idleUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    private static void passTime(Duration duration) throws Exception {
        // idleFor moves the main looper's clock forward by the duration and runs whatever falls
        // due. The short sleep and idle then let work that other threads post back to the main
        // thread run.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
        Thread.sleep(200);
        Screens.idle();
    }

    /** Ends the screen and returns the text of the call record it saved with the peer. */
    private String record(String peer) {
        // The record is read from the last message of the peer's conversation, which is the newest
        // one.
        if (!activity.isDestroyed()) controller.destroy();
        List<EMMessage> messages = EMClient.getInstance().chatManager().getConversation(peer).getAllMessages();
        return VoiceCallActivityTest.text(messages.get(messages.size() - 1));
    }

    /** The time limit ends the call, by the dialog's button or else 5 s later, and records it. */
    @Test
    public void gateCallOpensTheDoorAndEndsAtItsTimeLimit() throws Exception {
        // A type "1" gate call shows the open-door button and hides the local camera preview; one
        // tap opens the gate once.
        answerGateCall(gateInfo("1"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_open_door).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.sv_local_surface).getVisibility());
        openDoorAndAwait(activity.getString(R.string.open_door_success));
        assertEquals(1, gate.getOpened());

        // At 119 s the call is still accepted, and by 121 s the limit dialog is up, so the limit
        // falls between them. A record of "02:0x" is about two minutes plus a few seconds.
        passTime(Duration.ofSeconds(119));
        assertEquals(CallState.ACCEPTED, calls.getCallState());
        passTime(Duration.ofSeconds(2));
        Screens.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog limit = ShadowDialog.getLatestDialog();
        assertEquals("您查看门口机视频时间已到限制，呼叫将结束！",
                ((TextView) limit.findViewById(R.id.tv_alert_message)).getText().toString());
        limit.findViewById(R.id.btn_alert_positive).performClick();
        VoiceCallActivityTest.await(activity, CallState.DISCONNECTED);
        assertEquals(CallState.DISCONNECTED, calls.getCallState());
        assertEquals("呼叫结束！", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertTrue(record("gate01").matches("通话时长02:0\\d"));

        // The second call leaves the dialog alone: five seconds after the dialog appears the call
        // ends by itself.
        answerGateCall(gateInfo("1"));
        passTime(Duration.ofSeconds(121));
        passTime(Duration.ofSeconds(5));
        VoiceCallActivityTest.await(activity, CallState.DISCONNECTED);
        assertEquals(CallState.DISCONNECTED, calls.getCallState());
        assertTrue(activity.isFinishing());
        assertTrue(record("gate01").matches("通话时长02:0\\d"));
    }

    @Test
    public void answeredCallIsRecordedWithItsLength() throws Exception {
        // An outgoing call connects, but the chronometer shows only once the friend answers. After
        // 64 s the record reads "01:0x".
        open(new Intent().putExtra("easeId", "friend"));
        VoiceCallActivityTest.await(activity, CallState.CONNECTED);
        assertEquals(View.GONE, activity.findViewById(R.id.chronometer).getVisibility());
        calls.remoteAnswer();
        Screens.idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.chronometer).getVisibility());
        passTime(Duration.ofSeconds(64));
        Screens.click(activity, R.id.ll_hangup_call);
        VoiceCallActivityTest.await(activity, CallState.DISCONNECTED);
        assertTrue(record("friend").matches("通话时长01:0\\d"));
    }

    @Test
    public void doorIsNotOpenedWithoutAFitGate() throws Exception {
        // Three refusals in turn: no gate info means the user does not own the gate, type "2" is
        // unsupported, and a stopped gate cannot be reached. The door never opens.
        answerGateCall(null);
        openDoorAndAwait("您不拥有该门口机，不能开锁哦!");
        controller.destroy();

        answerGateCall(gateInfo("2"));
        openDoorAndAwait("不支持的门口机类型");
        controller.destroy();

        // The info is taken while the gate still runs, and then the gate stops, so the address it
        // holds no longer answers.
        GateMachineByBuildingIdAndUserId unreachable = gateInfo("1");
        gate.stop();
        answerGateCall(unreachable);
        openDoorAndAwait("发送开锁指令失败，请重试!");
        assertEquals(0, gate.getOpened());
    }

    @Test
    public void videoCallToAFriendResumesFromItsFloatingWindow() throws Exception {
        // The overlay permission is granted so the floating window can be added.
        ShadowSettings.setCanDrawOverlays(true);
        open(new Intent().putExtra("easeId", "friend"));
        VoiceCallActivityTest.await(activity, CallState.CONNECTED);
        assertEquals("friend", calls.getRemoteUser());
        calls.remoteAnswer();
        Screens.idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sv_local_surface).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_open_door).getVisibility());
        Screens.click(activity, R.id.ll_mute_call);
        assertTrue(activity.findViewById(R.id.ll_mute_call).isSelected());
        Screens.click(activity, R.id.ll_video_camera_close);
        assertEquals("打开摄像头", Screens.text(activity, R.id.tv_video_camera_close));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.sv_local_surface).getVisibility());
        // A CopyOnWriteArrayList lets the listener add states from another thread while the test
        // reads the list.
        List<CallState> changes = new CopyOnWriteArrayList<>();
        EMCallStateChangeListener recorder = (state, error) -> changes.add(state);
        calls.addCallStateChangeListener(recorder);
        // Leaving for the background with the camera off reports VIDEO_PAUSE and no other state
        // change.
        controller.userLeaving().pause().resume();
        calls.removeCallStateChangeListener(recorder);
        assertEquals(Arrays.asList(CallState.VIDEO_PAUSE), changes);
        // The camera is switched back on, so both surfaces should show after the call is resumed.
        Screens.click(activity, R.id.ll_video_camera_close);

        // Hiding the call hides the remote surface and starts VoiceCallService with isVideoCall
        // set; Robolectric only records that start, so the service is built and started by hand.
        Screens.click(activity, R.id.ll_hangup_call_hide);
        assertEquals(View.GONE, activity.findViewById(R.id.sv_opposite_surface).getVisibility());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertTrue(started.getBooleanExtra("isVideoCall", false));
        Robolectric.buildService(VoiceCallService.class, started).create().startCommand(0, 1);
        WindowManager windows = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        // The view added last is the floating window, and clicking it brings the call screen back
        // with both surfaces shown.
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews();
        views.get(views.size() - 1).performClick();
        Screens.idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sv_opposite_surface).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sv_local_surface).getVisibility());
    }

    @Test
    public void endedIncomingCallClosesAtOnce() {
        // An incoming call that the call manager does not have closes the screen as soon as it
        // opens.
        open(new Intent().putExtra("easeId", "friend").putExtra("isComingCall", true));
        assertTrue(activity.isFinishing());
    }
}
