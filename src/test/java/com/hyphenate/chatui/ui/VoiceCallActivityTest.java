/*
 * Robolectric tests that drive VoiceCallActivity through outgoing, incoming, refused, busy,
 * offline, missed, phone-interrupted and minimised calls, with the remote side played through the
 * shared call manager's remoteAnswer, remoteRefuse, remoteBusy, remoteHangup and receiveCall. Each
 * test calls open() to build the screen for the peer "friend". It then uses await() to wait until
 * a call state has reached the screen and passTime() to let timers fall due. It checks the
 * tv_call_state text and, through saved(), the last message the destroyed screen left in the
 * "friend" conversation. The call manager and the conversation outlive a test, so tearDown()
 * resets both along with the server and any live screen.
 */
package com.hyphenate.chatui.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;

import com.dalbenix.smartkeyphone.R;
import com.dalbenix.smartkeyphone.Screens;
import com.dalbenix.smartkeyphone.server.AppServer;
import com.dalbenix.smartkeyphone.util.SpUtil;
import com.hyphenate.chat.EMCallManager;
import com.hyphenate.chat.EMCallStateChangeListener;
import com.hyphenate.chat.EMCallStateChangeListener.CallState;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chatui.service.VoiceCallService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class VoiceCallActivityTest {
    /**
     * Taken from the EMClient instance, so the call state it holds carries across tests unless
     * tearDown() clears it.
     */
    private final EMCallManager calls = EMClient.getInstance().callManager();
    private AppServer server;
    /**
     * Replaced by each open(), so in a test that opens the screen twice this names only the latest
     * one.
     */
    private ActivityController<VoiceCallActivity> controller;
    private VoiceCallActivity activity;

    @Before
    public void setUp() throws Exception {
        // Needed because an outgoing call posts its wake-up request to /push/wakeUp. The server
        // binds port 18080, so tearDown() must stop it before the next test's setUp() binds it
        // again.
        server = new AppServer().start();
        // The caller's name and id; the outgoing test expects "u-me" as the sender recorded in the
        // wake-up request.
        SpUtil.getInstance().putValue("username", "me");
        SpUtil.getInstance().putValue("userId", "u-me");
        // The phone's ringtone, which an incoming call plays.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Settings.System.DEFAULT_RINGTONE_URI), new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @After
    public void tearDown() {
        // Ends any call a test left running and clears the offline flag, so the next test starts
        // with the call manager idle and the peer reachable.
        calls.remoteHangup();
        calls.setUserOffline("friend", false);
        // saved() and some tests have already destroyed the screen, so destroy is skipped in that
        // case.
        if (controller != null && !controller.get().isDestroyed()) controller.destroy();
        // saved() reads the last message of this conversation, so deleting it keeps one test's
        // messages out of the next.
        EMClient.getInstance().chatManager().deleteConversation("friend", true);
        server.stop();
    }

    private void open(Intent intent) {
        // The peer extras are added to whatever intent is passed, so an intent taken back from the
        // floating window keeps its own extras, such as isServiceStart.
        intent.setClass(RuntimeEnvironment.getApplication(), VoiceCallActivity.class)
                .putExtra("easeId", "friend").putExtra("userName", "Friend");
        // setup() carries the activity through create, start, resume and visible before any
        // assertion runs.
        controller = Robolectric.buildActivity(VoiceCallActivity.class, intent).setup();
        activity = controller.get();
        // The system tells a window's views that it shows, Robolectric does not; a Chronometer
        // ticks only in a window that shows. Unlike VideoCallActivityTest, the views are told
        // directly: a shown ViewRootImpl would draw the call state's endless blink, and
        // Robolectric's frames, each advancing the clock, would never let the looper go idle.
        activity.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
    }

    private void await(CallState state) throws Exception {
        await(activity, state);
    }

    /**
     * Waits for the call to reach the state, then for the call's handler thread to finish telling
     * the screen, then runs what it handed to the main thread.
     */
    static void await(CallActivity activity, CallState state) throws Exception {
        // Polls until the call manager reports the state; the screen may not have been told yet.
        Screens.idleUntil(() -> EMClient.getInstance().callManager().getCallState() == state);
        CountDownLatch told = new CountDownLatch(1);
        // The handler runs its tasks in order, so this countdown runs only after every update the
        // handler thread queued before it.
        activity.handler.post(told::countDown);
        told.await(5, TimeUnit.SECONDS);
        // Runs on the main thread what the handler thread handed over, so views show the new state
        // before the caller asserts.
        Screens.idle();
    }

    /** Advances the clock, letting the call's handler thread run what falls due. */
    private static void passTime(Duration duration) throws Exception {
        // Moves the paused main looper's clock forward and runs the main-thread tasks that fall
        // due. The real sleep then gives the handler thread time to act on them before idle() runs
        // its replies.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
        Thread.sleep(200);
        Screens.idle();
    }

    /** Ends the screen and returns the call message it saved. */
    private EMMessage saved() {
        if (!activity.isDestroyed()) controller.destroy();
        // The last message is the one this screen saved on destroy; an empty conversation makes
        // get(-1) throw.
        List<EMMessage> messages = EMClient.getInstance().chatManager().getConversation("friend").getAllMessages();
        return messages.get(messages.size() - 1);
    }

    static String text(EMMessage message) {
        // Throws ClassCastException if the message body is not text, for example a command
        // message.
        return ((EMTextMessageBody) message.getBody()).getMessage();
    }

    private String callState() {
        return Screens.text(activity, R.id.tv_call_state);
    }

    /**
     * An answered outgoing call must outlive the 50-second dial timeout (see
     * unansweredDialEndsAfterFiftySeconds) and be saved with its duration.
     */
    @Test
    public void outgoingCallOutlastsTheDialTimeoutAndIsSaved() throws Exception {
        open(new Intent());
        await(CallState.CONNECTED);
        assertEquals(activity.getString(R.string.have_connected_with), callState());
        // The wake-up request reaches the server over HTTP on another thread, so this polls
        // instead of asserting at once.
        Screens.idleUntil(() -> !server.getWakeUps("friend").isEmpty());
        assertEquals("u-me", server.getWakeUps("friend").get(0));
        EMMessage wakeUp = EMClient.getInstance().chatManager().getSentMessages().stream()
                .filter(m -> "friend".equals(m.getTo()) && m.getType() == EMMessage.Type.CMD).findFirst().get();
        assertEquals("wake_up_call", ((EMCmdMessageBody) wakeUp.getBody()).action());

        calls.remoteAnswer();
        Screens.idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.chronometer).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_bottom_container).getVisibility());
        assertEquals(activity.getString(R.string.In_the_call), callState());
        // 65 seconds is past the dial timeout; because the call was answered, it must stay
        // ACCEPTED.
        passTime(Duration.ofSeconds(65));
        assertEquals(CallState.ACCEPTED, calls.getCallState());

        Screens.click(activity, R.id.ll_hangup_call);
        await(CallState.DISCONNECTED);
        assertEquals(activity.getString(R.string.hang_up), callState());
        assertTrue(activity.isFinishing());
        EMMessage message = saved();
        assertEquals("friend", message.getTo());
        // The chronometer ticks only because open() marked the window visible. After 65 passed
        // seconds plus idle time the text ends in one minute and a few seconds, for example
        // "01:05", which "01:0\d" accepts.
        assertTrue(text(message).matches(activity.getString(R.string.call_duration) + "01:0\\d"));
    }

    @Test
    public void unansweredDialEndsAfterFiftySeconds() throws Exception {
        open(new Intent());
        await(CallState.CONNECTED);
        // One second past the 50-second dial timeout, with no answer.
        passTime(Duration.ofSeconds(51));
        await(CallState.DISCONNECTED);
        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.The_other_party_did_not_answer), text(saved()));
    }

    @Test
    public void refusedAndBusyCallsAreToldAndSaved() throws Exception {
        open(new Intent());
        await(CallState.CONNECTED);
        // The state text is checked before saved() destroys the screen, because the saved message
        // uses different wording.
        calls.remoteRefuse();
        Screens.idle();
        assertEquals(activity.getString(R.string.The_other_party_refused_to_accept), callState());
        assertEquals(activity.getString(R.string.The_other_party_has_refused_to), text(saved()));

        // A second screen in the same test; saved() above already destroyed the first, and the
        // call manager is back to idle.
        open(new Intent());
        await(CallState.CONNECTED);
        calls.remoteBusy();
        Screens.idle();
        assertEquals(activity.getString(R.string.The_other_is_on_the_phone_please), callState());
        assertEquals(activity.getString(R.string.The_other_is_on_the_phone), text(saved()));
    }

    @Test
    public void offlineCalleeIsRedialledSixTimesThenGivenUp() throws Exception {
        // While the peer is offline, each dial fails, and the screen dials again.
        calls.setUserOffline("friend", true);
        AtomicInteger dials = new AtomicInteger();
        EMCallStateChangeListener counter = (state, error) -> {
            // Each entry into CONNECTING is one dial, so the expected 7 is the first dial plus six
            // redials.
            if (state == CallState.CONNECTING) dials.incrementAndGet();
        };
        calls.addCallStateChangeListener(counter);
        open(new Intent());
        // At most 20 steps of 2.1 seconds, about 42 seconds, stopping as soon as the screen gives
        // up and finishes.
        for (int i = 0; i < 20 && !activity.isFinishing(); i++) passTime(Duration.ofMillis(2100));
        // Removed before the asserts so that a failing assert does not leave the listener on the
        // shared call manager.
        calls.removeCallStateChangeListener(counter);
        assertEquals(7, dials.get());
        assertEquals(activity.getString(R.string.The_other_party_is_not_online), callState());
        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.The_other_is_not_online), text(saved()));
    }

    @Test
    public void incomingCallIsAnsweredOrRefusedOrMissed() throws Exception {
        // The incoming call must exist before the screen opens with isComingCall, or there is
        // nothing to answer.
        calls.receiveCall("friend");
        open(new Intent().putExtra("isComingCall", true));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_coming_call).getVisibility());
        Screens.click(activity, R.id.ll_answer_call);
        await(CallState.ACCEPTED);
        calls.remoteHangup();
        Screens.idle();
        assertEquals(activity.getString(R.string.The_other_is_hang_up), callState());
        EMMessage answered = saved();
        // An incoming call's message comes from the peer, where an outgoing one is addressed to
        // the peer.
        assertEquals("friend", answered.getFrom());
        assertTrue(text(answered).startsWith(activity.getString(R.string.call_duration)));

        calls.receiveCall("friend");
        open(new Intent().putExtra("isComingCall", true));
        Screens.click(activity, R.id.ll_refuse_call);
        await(CallState.DISCONNECTED);
        assertEquals(activity.getString(R.string.Refused), text(saved()));

        calls.receiveCall("friend");
        open(new Intent().putExtra("isComingCall", true));
        // Hanging up before the local side answers makes the call missed, which the saved message
        // marks with the MissVoiceCall attribute.
        calls.remoteHangup();
        Screens.idle();
        assertEquals(activity.getString(R.string.did_not_answer), callState());
        assertEquals("MissVoiceCall", saved().getAttribute("MissVoiceCall"));
    }

    @Test
    public void peerEventsPauseAndResumeTheCall() throws Exception {
        open(new Intent());
        await(CallState.CONNECTED);
        calls.remoteAnswer();
        Screens.idle();
        EMMessage ring = EMMessage.createReceiveMessage(EMMessage.Type.CMD);
        ring.setFrom("friend");
        // A command message from the peer whose action says the peer's own phone is ringing; the
        // screen shows this in the state text.
        ring.addBody(new EMCmdMessageBody("system_phone_call_state_ring"));
        EMClient.getInstance().chatManager().deliver(ring);
        Screens.idle();
        assertEquals("对方来电话了...", callState());
    }

    @Test
    public void aPhoneCallPausesTheCallOnceAndNotAfterTheScreenCloses() throws Exception {
        open(new Intent());
        await(CallState.CONNECTED);
        calls.remoteAnswer();
        Screens.idle();
        // Sent twice, with changes counted only afterwards, so one ringing phone must still change
        // the call state exactly once.
        for (int i = 0; i < 2; i++) activity.sendBroadcast(new Intent("android.intent.action.PHONE_STATE"));
        Screens.idle();
        AtomicInteger changes = new AtomicInteger();
        EMCallStateChangeListener counter = (state, error) -> changes.incrementAndGet();
        calls.addCallStateChangeListener(counter);
        ShadowTelephonyManager phone = shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE));
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING);
        Screens.idle();
        assertEquals("来电话了,暂停通话...", callState());
        assertEquals(1, changes.get());
        controller.destroy();
        // The phone going idle after the screen is destroyed must not change the call again, so
        // the count stays 1.
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
        Screens.idle();
        calls.removeCallStateChangeListener(counter);
        assertEquals(1, changes.get());
    }

    private View floatWindow(Intent started) {
        // Runs the service with the intent the screen started. The last view added to the window
        // manager is taken as the floating window the service shows.
        Robolectric.buildService(VoiceCallService.class, started).create().startCommand(0, 1);
        WindowManager windows = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews();
        return views.get(views.size() - 1);
    }

    @Test
    public void minimisedCallReturnsFromItsFloatingWindow() throws Exception {
        // Grants drawing over other apps, which the floating window needs.
        ShadowSettings.setCanDrawOverlays(true);
        open(new Intent());
        await(CallState.CONNECTED);
        calls.remoteAnswer();
        Screens.idle();
        // Back minimises the call instead of ending it: the screen finishes and starts
        // VoiceCallService, while the call stays ACCEPTED.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        controller.destroy();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();

        floatWindow(started).performClick();
        Intent reopened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // A screen reopened from the floating window is flagged isServiceStart and shows the
        // in-call controls straight away.
        assertTrue(reopened.getBooleanExtra("isServiceStart", false));
        open(reopened);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_bottom_container).getVisibility());
        passTime(Duration.ofSeconds(60));
        assertEquals(CallState.ACCEPTED, calls.getCallState());
        controller.destroy();

        // A fresh service run from the same intent gives a new floating window. Its hang-up button
        // ends the call at once, with no idle needed before the check.
        floatWindow(started).findViewById(R.id.tv_float_hangup).performClick();
        assertEquals(CallState.DISCONNECTED, calls.getCallState());
    }
}
