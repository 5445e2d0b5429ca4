/*
 * Runs one video call screen, for incoming and outgoing calls, using the handler, messages and
 * call state it shares with CallActivity. initView reads the call parameters from the intent and
 * attaches the two surfaces to the call manager. It then picks up a call already running in the
 * floating-window service, or rings for an incoming call, or starts dialing. The call manager's
 * listener feeds onCallStateChanged, which moves UI work to the main thread: ACCEPTED leads to
 * onCallEstablished, and DISCONNECTED leads to onCallError and then finishOrRetry, which waits for
 * a redial or closes the screen. Button clicks, EventBus strings and system phone events pause,
 * resume or end the streams, while hangingUp, hungUpLocally, refused and isCallAnswered choose the
 * final label. For ids that start with "gate", the local preview and camera buttons are hidden, an
 * unlock button appears and the call is ended after two minutes.
 */
package com.hyphenate.chatui.ui;

import android.content.Intent;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hyphenate.chat.EMCallStateChangeListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chatui.CallStateHolder;
import com.hyphenate.chatui.cmd.CallEventSender;
import com.hyphenate.chatui.video.camera.CameraDataProcessor;
import com.hyphenate.chatui.service.VoiceCallService;
import com.hyphenate.chatui.widget.MyChronometer;
import com.hyphenate.chatui.widget.VideoCallControlView;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.media.EMCallSurfaceView;
import com.superrtc.sdk.VideoView;
import com.dalbenix.smartkeyphone.R;
import com.renvafen.utils.ViewUtils;
import com.renvafen.utils.LogUtils;
import com.renvafen.utils.NetworkUtils;
import com.renvafen.utils.ScreenAdapter;
import com.renvafen.utils.ServiceUtils;
import com.renvafen.utils.StatusBarUtils;
import com.renvafen.widget.AlertDialogBuilder;
import com.dalbenix.smartkeyphone.bean.GateMachineByBuildingIdAndUserId;
import com.dalbenix.smartkeyphone.callback.OpenDoorCallback;
import com.dalbenix.smartkeyphone.util.GateController;
import com.dalbenix.smartkeyphone.util.KeyGenerator;
import com.dalbenix.smartkeyphone.util.SpUtil;
import com.dalbenix.smartkeyphone.util.SoundPlayer;
import com.dalbenix.smartkeyphone.util.TaskExecutor;
import com.dalbenix.smartkeyphone.util.ToastUtil;

import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoCallActivity extends CallActivity {
    /**
     * Set by every hang-up path, the time-limit end and refusal. It is read by finishOrRetry,
     * onCallError and showTimeLimitAndEnd to stop redials and repeat dialogs, and it is cleared
     * only in onDestroy.
     */
    private boolean hangingUp;
    /**
     * Chooses between the "hang up" and "other side hung up" labels in onCallError once a call was
     * answered.
     */
    private boolean hungUpLocally;
    /**
     * Set only by the refuse button, and checked first in onCallError's default case.
     */
    private boolean refused;
    /**
     * Becomes true in onCallEstablished and is never reset, so onResume and onUserLeaveHint touch
     * video only after a connection.
     */
    private boolean videoTransferActive;

    @Bind(R.id.fl_video_call_control)
    VideoCallControlView flVideoCallControl;
    @Bind(R.id.sv_opposite_surface)
    EMCallSurfaceView svOppositeSurface;
    @Bind(R.id.sv_local_surface)
    EMCallSurfaceView svLocalSurface;
    @Bind(R.id.iv_call_dial_avatar)
    ImageView ivCallDialAvatar;
    @Bind(R.id.iv_call_incoming_avatar)
    ImageView ivCallIncomingAvatar;
    @Bind(R.id.tv_call_dial_name)
    TextView tvCallDialName;
    @Bind(R.id.tv_call_incoming_name)
    TextView tvCallIncomingName;
    @Bind(R.id.tv_call_state)
    TextView tvCallState;
    @Bind(R.id.ll_bottom_container)
    LinearLayout llBottomContainer;
    @Bind(R.id.tv_network_status)
    TextView tvNetworkStatus;
    @Bind(R.id.chronometer)
    MyChronometer chronometer;
    @Bind(R.id.ll_open_door)
    LinearLayout llOpenDoor;
    @Bind(R.id.ll_mute_call)
    LinearLayout llMuteCall;
    @Bind(R.id.ll_hangup_call_hide)
    LinearLayout llHangupCallHide;
    @Bind(R.id.tv_video_camera_close)
    TextView tvVideoCameraClose;
    @Bind(R.id.ll_video_camera_close)
    LinearLayout llVideoCameraClose;
    @Bind(R.id.ll_video_camera_switch)
    LinearLayout llVideoCameraSwitch;
    @Bind(R.id.ll_hangup_call)
    LinearLayout llHangupCall;
    @Bind(R.id.ll_refuse_call)
    LinearLayout llRefuseCall;
    @Bind(R.id.ll_answer_call)
    LinearLayout llAnswerCall;
    @Bind(R.id.ll_coming_call)
    LinearLayout llComingCall;

    /**
     * Given to the call manager in initView for every kind of start.
     */
    private CameraDataProcessor cameraProcessor = new CameraDataProcessor();

    /**
     * Built at the end of initView, so applyLocalSurfaceLayout would pass null if it ran before
     * initView finished.
     */
    private RelativeLayout.LayoutParams surfaceLayoutParams;
    /**
     * Read from the intent extra "GateInfo"; when it is null, unlockGate only shows a toast saying
     * the user does not own this gate.
     */
    private GateMachineByBuildingIdAndUserId gateMachine;
    /**
     * false means the surfaces are attached as initView attaches them: svLocalSurface as local and
     * svOppositeSurface as remote.
     */
    private boolean surfacesSwapped = false;

    /**
     * Called from openDoor on a worker thread, so the toast is posted to the UI thread. The door
     * command is queued as a further TaskExecutor task.
     */
    private void unlockGate(String key, String lockData) {
        if (gateMachine == null) {
            runOnUiThread(() -> ToastUtil.show(context, "您不拥有该门口机，不能开锁哦!"));
        } else {
            TaskExecutor.getInstance().execute(() -> sendOpenDoorCommand(key, lockData));
        }
    }

    /**
     * Decides whether the screen closes after onCallError. Any error other than ERROR_UNAVAILABLE
     * closes it at once. For ERROR_UNAVAILABLE the count goes up while a redial is pending.
     * Example: with retryCount at 5, onCallError schedules a redial and this makes it 6; the next
     * ERROR_UNAVAILABLE plays the offline tone and this closes the screen.
     */
    private void finishOrRetry(EMCallStateChangeListener.CallError error) {
        if (error == EMCallStateChangeListener.CallError.ERROR_UNAVAILABLE) {
            if (retryCount == 6 || hangingUp) {
                unregisterCallListener();
                finishWithAnimation();
            } else {
                retryCount++;
            }
        } else {
            unregisterCallListener();
            finishWithAnimation();
        }
    }

    /**
     * Same steps as the ll_hangup_call_hide button, minus its permission check; the caller,
     * onBackPressed, checks overlay permission first. The surfaces are hidden and the control view
     * animates out, but the activity is not finished here; the "ResumeVideoCall" event reverses
     * this.
     */
    private void switchToVoiceCall() {

        //开始语音通话服务
        startService(new Intent(this, VoiceCallService.class)
                .putExtra("isComingCall", isComingCall)
                .putExtra("easeId", easeId)
                .putExtra("photoUrl", photoUrl)
                .putExtra("userName", userName)
                .putExtra("buildingName", "")
                .putExtra("isVideoCall", true));

        svOppositeSurface.setVisibility(View.GONE);
        svLocalSurface.setVisibility(View.GONE);

        Animation animation = AnimationUtils.loadAnimation(context, R.anim.call_exit_hide_anim);
        flVideoCallControl.startAnimation(animation); //开启控制窗播放退出动画

    }

    /**
     * Toggles which surface the call manager uses for the local camera and which for the remote
     * stream. Each call flips surfacesSwapped, so two taps restore the layout that initView set.
     */
    private void swapSurfaces() {
        if (surfacesSwapped) {
            EMClient.getInstance().callManager().setSurfaceView(svLocalSurface, svOppositeSurface);
            surfacesSwapped = false;
        } else {
            EMClient.getInstance().callManager().setSurfaceView(svOppositeSurface, svLocalSurface);
            surfacesSwapped = true;
        }

    }

    /**
     * Reached only from the two-minute gate timer. If a hang-up has already started, it does
     * nothing. The dialog cannot be dismissed, and its button and the 5 s follow-up both call
     * hangUpIfConnected.
     */
    private void showTimeLimitAndEnd() {
        LogUtils.d("呼叫门口机结束   ...挂断电话");
        //提示用户，挂断电话
        if (hangingUp) {
            return;
        }
        if (chronometer != null) {
            new AlertDialogBuilder(context)
                    .builder()
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setTitle("提示")
                    .setMessage("您查看门口机视频时间已到限制，呼叫将结束！")
                    .setPositiveButton(getString(R.string.confirm), v -> hangUp(v))
                    .show();
            // Ends the call even if the dialog is never answered. hangUpIfConnected's chronometer
            // check makes this a no-op once the view fields are unbound.
            handler.postDelayed(() -> runOnUiThread(() -> hangUpIfConnected()), 5000L);
        }
    }

    /**
     * Kept in a field so unregisterCallListener removes the same instance. UI work in
     * onCallStateChanged is posted with runOnUiThread.
     */
    private void registerCallListener() {
        callStateListener = (state, error) -> onCallStateChanged(state, error);
        EMClient.getInstance().callManager().addCallStateChangeListener(callStateListener);
    }

    /**
     * The layout params place the small preview at the top right, and setZOrderMediaOverlay makes
     * that surface draw above the full-screen remote surface. The null check covers calls after
     * onDestroy cleared the field.
     */
    private void applyLocalSurfaceLayout() {
        if (svLocalSurface != null) {
            svLocalSurface.setLayoutParams(surfaceLayoutParams);
            svLocalSurface.setZOrderMediaOverlay(true);
        }
    }

    /**
     * A connected call is never ended by Back. It moves to the floating window, or the user is
     * asked for overlay permission. In any other state, the elapsed text is saved before msgEndCall
     * ends the call and the screen closes.
     */
    @Override
    public void onBackPressed() {
        if (callState == CallingState.NORMAL) {
            if (ServiceUtils.canDrawOverlays(this)) {
                //如果是已接通，并且开启了悬浮窗权限
                switchToVoiceCall();
            } else {
                //如果是已接通但是未开启悬浮窗权限
                showFloatWindowDialog();
            }
        } else {
            // The elapsed text is read before the end message is sent, so the shown duration is
            // what gets saved.
            elapsedTime = chronometer.getText().toString();
            handler.sendEmptyMessage(msgEndCall);
            finishWithAnimation();
        }
    }

    @OnClick({R.id.ll_cancel_call, R.id.ll_hangup_call, R.id.ll_refuse_call, R.id.ll_answer_call,
            R.id.ll_mute_call, R.id.ll_open_door, R.id.ll_hangup_call_hide, R.id.ll_video_camera_close,
            R.id.ll_video_camera_switch, R.id.fl_video_call_control, R.id.sv_local_surface})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_cancel_call: //取消呼叫，相当于挂机
            case R.id.ll_hangup_call: //挂机
                // Hang-up does not finish directly; msgEndCall ends the call. hangingUp makes a
                // later ERROR_UNAVAILABLE close the screen instead of redialing.
                chronometer.stop();
                hungUpLocally = true;
                tvCallState.setText(R.string.hanging_up); //提示对方正在挂断电话
                handler.sendEmptyMessage(msgEndCall); //结束通话的详细过程
                hangingUp = true; //是否正在挂断电话
                break;
            // msgRejectCall is sent instead of msgEndCall; hangingUp stops any later
            // ERROR_UNAVAILABLE from redialing.
            case R.id.ll_refuse_call: //拒绝通话
                refused = true; //记录是否已经拒绝接听
                handler.sendEmptyMessage(msgRejectCall); //发送拒绝消息
                hangingUp = true; //记录是否正在挂断
                break;
            case R.id.ll_answer_call: //接听通话
                // isCallAnswered decides the end-of-call label in onCallError. The gate layout below
                // duplicates onCallEstablished, so keep the two in sync.
                enableSpeaker();
                tvCallState.setText("正在接听...");
                handler.sendEmptyMessage(msgAnswerCall);    //发送接听消息
                isCallAnswered = true;

                applyLocalSurfaceLayout();//显示本地摄像信号

                flVideoCallControl.setState(3); //设置视频聊天控制状态为已接听状态

                //如果是第三方门口机用户
                if (easeId.startsWith("gate")) {
                    svLocalSurface.setVisibility(View.GONE); //隐藏小窗口
                    llOpenDoor.setVisibility(View.VISIBLE); //显示开锁按钮
                    llVideoCameraClose.setVisibility(View.INVISIBLE); //禁用摄像头开关按钮
                    llVideoCameraSwitch.setVisibility(View.INVISIBLE); //禁用摄像头切换按钮
                } else {
                    svLocalSurface.setVisibility(View.VISIBLE); //显示小窗口
                    llOpenDoor.setVisibility(View.GONE); //不是门口机呼叫就隐藏开锁按钮
                }
                break;
            case R.id.ll_mute_call:
                // The selected state stands for voice paused, so each tap toggles the look and the
                // voice stream together.
                if (llMuteCall.isSelected()) {
                    llMuteCall.setSelected(false);
                    try {
                        EMClient.getInstance().callManager().resumeVoiceTransfer();
                    } catch (HyphenateException e) {
                        e.printStackTrace();
                    }
                } else {
                    llMuteCall.setSelected(true);
                    try {
                        EMClient.getInstance().callManager().pauseVoiceTransfer();
                    } catch (HyphenateException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.ll_open_door:
                // Runs on a worker thread. openDoor generates the key and then calls
                // unlockGate.
                TaskExecutor.getInstance().execute(() -> openDoor());
                break;
            case R.id.ll_hangup_call_hide:
                // Without overlay permission the call screen stays as it is and the user is asked
                // for permission instead.
                if (!ServiceUtils.canDrawOverlays(this)) { //如果没有悬浮窗权限
                    showFloatWindowDialog();
                    return;
                }

                // From here the steps are those of switchToVoiceCall.
                svOppositeSurface.setVisibility(View.GONE);
                svLocalSurface.setVisibility(View.GONE);

                Animation animation = AnimationUtils.loadAnimation(context, R.anim.call_exit_hide_anim);
                flVideoCallControl.startAnimation(animation); //开启控制窗播放退出动画

                //开启语音通话服务
                startService(new Intent(this, VoiceCallService.class)
                        .putExtra("isComingCall", isComingCall)
                        .putExtra("easeId", easeId)
                        .putExtra("photoUrl", photoUrl)
                        .putExtra("userName", userName)
                        .putExtra("buildingName", "")
                        .putExtra("isVideoCall", true));
                break;
            case R.id.ll_video_camera_close:
                // The selected state means the camera is off. onResume, onPhoneIdle and the
                // "system_phone_call_state_hangup" event read it so that they do not turn video
                // back on.
                if (llVideoCameraClose.isSelected()) {
                    //恢复视频传输
                    try {
                        EMClient.getInstance().callManager().resumeVideoTransfer();
                    } catch (HyphenateException e) {
                        e.printStackTrace();
                    }
                    llVideoCameraClose.setSelected(false);
                    tvVideoCameraClose.setText("关闭摄像头");
                    svLocalSurface.setVisibility(View.VISIBLE);
                } else {
                    //暂停视频传输
                    try {
                        EMClient.getInstance().callManager().pauseVideoTransfer();
                    } catch (HyphenateException e) {
                        e.printStackTrace();
                    }
                    llVideoCameraClose.setSelected(true);
                    tvVideoCameraClose.setText("打开摄像头");
                    svLocalSurface.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.ll_video_camera_switch:
                // msgSwitchCamera is handled by the shared handler. The selection only tracks the
                // button's look.
                handler.sendEmptyMessage(msgSwitchCamera);
                if (llVideoCameraSwitch.isSelected()) {
                    llVideoCameraSwitch.setSelected(false);
                } else {
                    llVideoCameraSwitch.setSelected(true);
                }
                break;
            case R.id.fl_video_call_control:
                // The bottom buttons can be hidden only on a connected call; before that, tapping
                // the video area does nothing.
                if (callState == CallingState.NORMAL) {
                    if (llBottomContainer.getVisibility() == View.VISIBLE) {
                        llBottomContainer.setVisibility(View.GONE);
                    } else {
                        llBottomContainer.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.sv_local_surface: //切换展示的Surface
                swapSurfaces();
                break;
        }
    }

    /**
     * The EventBus registration goes first, so no events arrive while views are being released.
     */
    @Override
    protected void onDestroy() {

        EventBus.getDefault().unregister(this);

        CallStateHolder.getInstance().callPageShowing = false; //更新通话页面显示状态

        // Both renderers are disposed before the fields are nulled; after this,
        // applyLocalSurfaceLayout and the other null-checked paths skip the surfaces.
        svLocalSurface.getRenderer().dispose();
        svLocalSurface = null;

        svOppositeSurface.getRenderer().dispose();
        svOppositeSurface = null;

        hangingUp = false;

        gateMachine = null;

        surfacesSwapped = false;

        super.onDestroy();

        // Unbinding after super.onDestroy nulls the view fields. Delayed posts, such as the
        // time-limit follow-up, then find chronometer null and do nothing.
        ButterKnife.unbind(this);

    }


    @Override
    protected void onResume() {
        super.onResume();
        try {
            // videoTransferActive is set only in onCallEstablished, so before connection, leaving
            // and returning do not touch video. A camera the user turned off stays off.
            if (videoTransferActive && !llVideoCameraClose.isSelected())
                EMClient.getInstance().callManager().resumeVideoTransfer();
        } catch (HyphenateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Pairs with onResume: leaving with Home pauses the outgoing video, and returning resumes it
     * unless the camera was turned off.
     */
    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        try {
            if (videoTransferActive)
                EMClient.getInstance().callManager().pauseVideoTransfer();
        } catch (HyphenateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Delivered on the main thread. "EMHangupCall" mirrors the hang-up button exactly. The
     * system_phone cases mirror the messages onPhoneRinging and onPhoneIdle send, and pause or
     * resume both streams, video only while the camera is on. The null checks cover events after
     * unbind.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(String msg) {
        switch (msg) {
            case "EMHangupCall":
                LogUtils.d("通话状态监听   ...挂断电话");
                chronometer.stop();
                hungUpLocally = true;
                tvCallState.setText(R.string.hanging_up); //提示对方正在挂断电话
                handler.sendEmptyMessage(msgEndCall); //结束通话的详细过程
                hangingUp = true; //是否正在挂断电话
                break;
            // Reverses switchToVoiceCall when the call comes back from the floating window; the
            // local preview stays hidden for gate calls.
            case "ResumeVideoCall":
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.call_enter_show_anim);
                flVideoCallControl.startAnimation(animation);
                svOppositeSurface.setVisibility(View.VISIBLE);
                svLocalSurface.setVisibility(easeId.startsWith("gate") ? View.GONE : View.VISIBLE);
                break;
            case "system_phone_call_state_ring":
                if (tvNetworkStatus == null) return;
                tvNetworkStatus.setText("对方来电话了...");
                try {
                    EMClient.getInstance().callManager().pauseVoiceTransfer();
                    EMClient.getInstance().callManager().pauseVideoTransfer();
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
                break;
            case "system_phone_call_state_hangup":
                if (tvNetworkStatus == null) return;
                tvNetworkStatus.setText("继续通话...");
                try {
                    EMClient.getInstance().callManager().resumeVoiceTransfer();
                    if (!llVideoCameraClose.isSelected()) EMClient.getInstance().callManager().resumeVideoTransfer();
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_call;
    }

    /**
     * The order matters: intent fields are read before the surfaces are attached, and easeId must
     * be non-null because it is checked with startsWith. surfaceLayoutParams is built last. An
     * unconnected call also gets a 50 s msgEndCall, which onCallEstablished removes once the call
     * connects.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        ScreenAdapter.init(this);
        StatusBarUtils.setTranslucent(this);

        EventBus.getDefault().register(this);

        // A new random id for each screen instance.
        msgId = UUID.randomUUID().toString();

        isServiceStart = getIntent().getBooleanExtra("isServiceStart", false);
        easeId = getIntent().getStringExtra("easeId");
        userName = getIntent().getStringExtra("userName");
        photoUrl = getIntent().getStringExtra("photoUrl");
        isComingCall = getIntent().getBooleanExtra("isComingCall", false);
        gateMachine = getIntent().getParcelableExtra("GateInfo");

        LogUtils.d("视频电话环信用户名(环信id): " + easeId);

        CallStateHolder.getInstance().callPageShowing = true; //更新通话页面显示状态

        callType = 1;


        svOppositeSurface.setScaleMode(VideoView.EMCallViewScaleMode.EMCallViewScaleModeAspectFill);
        svLocalSurface.setScaleMode(VideoView.EMCallViewScaleMode.EMCallViewScaleModeAspectFill);
        registerCallListener();

        // Written by onCallEstablished as wall-clock milliseconds; only the floating-window
        // restart below uses it.
        long startTime = SpUtil.getInstance().getLong("VideoCallStartTime");

        // The call is already connected. No ring is played; this screen's new surfaces are handed
        // to the call manager.
        if (isServiceStart) { //从悬浮窗切换到视频通话
            LogUtils.d("从悬浮窗启动视频通话 " + easeId);
            EMClient.getInstance().callManager().setSurfaceView(svLocalSurface, svOppositeSurface);
            flVideoCallControl.setState(3);
            svLocalSurface.setVisibility(easeId.startsWith("gate") ? View.GONE : View.VISIBLE); //如果是门口机接通，就隐藏小窗口
            try {
                EMClient.getInstance().callManager().resumeVideoTransfer(); //恢复视频通话
            } catch (HyphenateException e) {
                e.printStackTrace();
            }
            // The chronometer counts from an elapsedRealtime base, so the wall-clock time already
            // spent is subtracted from it. Example: a call stored 90000 ms ago gives base =
            // elapsedRealtime - 90000, and the display starts at 01:30.
            chronometer.setBase(SystemClock.elapsedRealtime() - (System.currentTimeMillis() - startTime));
            chronometer.start();
            // Setting NORMAL here also skips the 50 s end timeout at the end of initView.
            callState = CallingState.NORMAL;

            if (easeId.startsWith("gate")) {
                llOpenDoor.setVisibility(View.VISIBLE); //显示开锁按钮
                llVideoCameraClose.setVisibility(View.INVISIBLE); //禁用摄像头开关按钮
                llVideoCameraSwitch.setVisibility(View.INVISIBLE); //禁用摄像头切换按钮
            } else {
                llOpenDoor.setVisibility(View.GONE); //不是门口机呼叫就隐藏开锁按钮
            }

            enableSpeaker();

        } else {
            if (isComingCall) { // 进来的电话
                EMCallStateChangeListener.CallState state = EMClient.getInstance().callManager().getCallState();
                // An incoming call that is already IDLE or DISCONNECTED closes the screen before
                // any ring or layout work, and initView returns early.
                if (state == EMCallStateChangeListener.CallState.IDLE || state == EMCallStateChangeListener.CallState.DISCONNECTED) { // 电话已经断了
                    finishWithAnimation();
                    return;
                }

                flVideoCallControl.setState(2); //设置视频聊天控制状态为来电状态

                ViewUtils.loadImage(context, ivCallIncomingAvatar, photoUrl, R.drawable.call_default_avatar);
                tvCallIncomingName.setText(userName);

                // The system default ringtone plays on the speaker in ringtone mode until the call
                // is answered or ends.
                Uri ringUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
                audioManager.setMode(AudioManager.MODE_RINGTONE);
                audioManager.setSpeakerphoneOn(true);
                ringtone = RingtoneManager.getRingtone(this, ringUri);
                ringtone.play();
            } else { // 出去的电话

                flVideoCallControl.setState(1); //设置视频聊天控制状态为呼叫中状态

                ViewUtils.loadImage(context, ivCallDialAvatar, photoUrl, R.drawable.call_default_avatar);
                tvCallDialName.setText(userName);
                // msgMakeVideoCall starts dialing; onCallError reuses it for redials. The outgoing
                // ring follows 300 ms later.
                handler.sendEmptyMessage(msgMakeVideoCall);
                handler.postDelayed(() -> playOutgoingRing(), 300L);
                sendWakeUpNotice();
            }
            // New calls attach the surfaces in the default, unswapped order that surfacesSwapped
            // == false stands for.
            EMClient.getInstance().callManager().setSurfaceView(svLocalSurface, svOppositeSurface);
        }

        EMClient.getInstance().callManager().setCameraDataProcessor(cameraProcessor);

        // Width and height are scaled separately by ScreenAdapter, so the preview is square only
        // if both scales match. The top margin includes the status bar height on API 19 and later.
        surfaceLayoutParams = new RelativeLayout.LayoutParams(ScreenAdapter.scaleWidth(178 + 118),
                ScreenAdapter.scaleHeight(178 + 118));
        surfaceLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT); //靠右对齐
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { //4.4之后
            surfaceLayoutParams.topMargin = StatusBarUtils.getStatusBarHeight(context) + ScreenAdapter.scaleHeight(18);
        } else {
            surfaceLayoutParams.topMargin = ScreenAdapter.scaleHeight(18);
        }
        surfaceLayoutParams.rightMargin = ScreenAdapter.scaleWidth(18);

        // 50秒后发送结束通话消息
        if (callState != CallingState.NORMAL) handler.sendEmptyMessageDelayed(msgEndCall, 50 * 1000);
    }

    /**
     * ERROR_NO_DATA gets its own text; every other error shows the unstable-network text.
     */
    void showCallError(EMCallStateChangeListener.CallError error) {
        switch (error) {
            case ERROR_NO_DATA:
                tvCallState.setText(R.string.no_call_data);
                break;
            default:
                tvCallState.setText(R.string.network_unstable);
                break;
        }
    }

    /**
     * Runs on the listener's thread. Every UI change is posted with runOnUiThread, and the pause
     * and resume states are only logged.
     */
    void onCallStateChanged(final EMCallStateChangeListener.CallState callState, final EMCallStateChangeListener.CallError error) {
        switch (callState) {
            case CONNECTING:
                LogUtils.d("通话状态监听  正在连接对方");
                runOnUiThread(() -> showConnectedToEachOther());
                break;
            case CONNECTED: //双方已经建立连接
                LogUtils.d("通话状态监听   双方已经建立连接");
                runOnUiThread(() -> showConnectedWith());
                break;

            case ACCEPTED: //电话接通成功
                LogUtils.d("通话状态监听   电话接通成功");
                // The outgoing ring is stopped and the speaker is turned on before the UI update
                // is posted.
                SoundPlayer.getInstance(context).stop();
                enableSpeaker();
                runOnUiThread(() -> onCallEstablished());
                break;
            case VIDEO_PAUSE:
                LogUtils.d("暂停视频通话...........");
                break;
            case VIDEO_RESUME:
                LogUtils.d("继续视频通话...........");
                break;
            case VOICE_PAUSE:
                LogUtils.d("暂停语音通话...........");
                break;
            case VOICE_RESUME:
                LogUtils.d("继续语音通话...........");
                break;
            case DISCONNECTED: //通话已经中断
                LogUtils.e("通话状态监听电话断了.......................");
                // The floating-window service is stopped first, so a call shown there also ends
                // with this disconnect.
                stopService(new Intent(context, VoiceCallService.class));
                runOnUiThread(() -> onCallError(error));
                break;
            case NETWORK_DISCONNECTED:
                runOnUiThread(() -> showNetworkDisconnected());
                break;
            case NETWORK_UNSTABLE:
                runOnUiThread(() -> showCallError(error));
                break;
            case NETWORK_NORMAL:
                runOnUiThread(() -> showNetworkNormal());
                break;
        }
    }

    /**
     * Runs on a TaskExecutor thread. Each GateController outcome is shown as a toast posted to the
     * UI thread, and onMessage shows nothing.
     */
    void sendOpenDoorCommand(String key, String lockData) {
        GateController.openDoor(gateMachine, key, lockData, new OpenDoorCallback() {
            @Override
            public void onUnsupportedGate() {
                runOnUiThread(() -> showUnsupportedGateType());
            }

            @Override
            public void onMessage(String message) {
            }

            @Override
            public void onOpenFailed() {
                runOnUiThread(() -> showOpenDoorFailed());
            }

            @Override
            public void onOpenSuccess() {
                runOnUiThread(() -> showOpenDoorSuccess());
            }

            @Override
            public void onSendFailed() {
                runOnUiThread(() -> showSendCommandFailed());
            }

            @Override
            public void onOpening() {
                runOnUiThread(() -> showDoorBeingOpened());
            }

            void showOpenDoorSuccess() {
                ToastUtil.show(context, getString(R.string.open_door_success));
            }


            void showSendCommandFailed() {
                ToastUtil.show(context, "发送开锁指令失败，请重试!");
            }

            void showOpenDoorFailed() {
                ToastUtil.show(context, getString(R.string.open_door_failed));
            }

            void showUnsupportedGateType() {
                ToastUtil.show(context, "不支持的门口机类型");

            }

            void showDoorBeingOpened() {
                ToastUtil.show(context, getString(R.string.being_open_door));
            }

        });
    }

    /**
     * Button of the time-limit dialog. It ends the call as the 5 s follow-up does.
     */
    void hangUp(View view) {
        hangUpIfConnected();
    }

    /**
     * The chronometer is stopped and its text saved before any branch, so elapsedTime holds the
     * final duration. Each case sets callState and the label, and finishOrRetry then decides
     * whether to close.
     */
    void onCallError(EMCallStateChangeListener.CallError error) {
        chronometer.stop();
        elapsedTime = chronometer.getText().toString(); //获取通话记录（分钟）
        switch (error) {
            case ERROR_TRANSPORT:
                tvCallState.setText(R.string.Connection_failure);
                break;
            case ERROR_UNAVAILABLE:
                // Redials through msgMakeVideoCall after 2 s while under 6 attempts and no hang-up
                // has started.
                if (retryCount < 6 && !hangingUp) {//重呼6次
                    LogUtils.d("连续呼叫对方第: " + retryCount + " 次......");
                    handler.sendEmptyMessageDelayed(msgMakeVideoCall, 2000);
                    // OFFLINE marks the call as waiting to redial, and the 50 s end message from
                    // initView is still pending.
                    callState = CallingState.OFFLINE;
                } else if (retryCount == 6 || hangingUp) {//当重呼6次，且还没接通的时候
                    LogUtils.e("播放对方不在线提示音....");
                    tvCallState.setText(R.string.The_other_party_is_not_online);
                    SoundPlayer.getInstance(context).play(R.raw.em_user_offline, 0);
                    needsWakeLockRelease = false;
                }
                break;
            case REJECTED:
                callState = CallingState.BE_REFUSED;
                tvCallState.setText(R.string.The_other_party_refused_to_accept);
                break;
            case ERROR_NORESPONSE:
                // 对方未响应，可能对方不在线
                callState = CallingState.NO_RESPONSE;
                tvCallState.setText(R.string.The_other_party_did_not_answer);
                SoundPlayer.getInstance(context).play(R.raw.noanswer, 0);
                needsWakeLockRelease = false;
                break;
            case ERROR_BUSY: // 对方在通话中
                callState = CallingState.BUSY;
                tvCallState.setText(R.string.The_other_is_on_the_phone_please);
                SoundPlayer.getInstance(context).play(R.raw.em_call_busy, 0);
                needsWakeLockRelease = false;
                break;
            case ERROR_LOCAL_SDK_VERSION_OUTDATED: // 本地sdk版本过期
            case ERROR_REMOTE_SDK_VERSION_OUTDATED: // 对方端sdk版本过期
                callState = CallingState.VERSION_NOT_SAME;
                tvCallState.setText(R.string.call_version_inconsistent);
                break;
            // The order of checks matters. A local refusal wins over isCallAnswered, and isCallAnswered wins
            // over an unanswered incoming call.
            default:
                if (refused) {
                    callState = CallingState.REFUSED;
                    tvCallState.setText(R.string.Refused);
                } else if (isCallAnswered) {
                    callState = CallingState.NORMAL;
                    if (hungUpLocally) {
                        tvCallState.setText(R.string.hang_up);  //主动挂断电话
                    } else {
                        tvCallState.setText(R.string.The_other_is_hang_up); //对方已经把电话挂断了
                    }
                } else if (isComingCall) {
                    callState = CallingState.UNANSWERED;
                    tvCallState.setText(R.string.did_not_answer); //没有接听
                    EventBus.getDefault().post("EMMissedCall");
                } else if (callState != CallingState.NORMAL) {
                    if (hangingUp) {
                        callState = CallingState.CANCELLED;
                        tvCallState.setText(R.string.Has_been_cancelled);
                    } else {
                        callState = CallingState.NO_RESPONSE;
                        tvCallState.setText(R.string.The_other_party_did_not_answer);
                        SoundPlayer.getInstance(context).play(R.raw.noanswer, 0);
                        needsWakeLockRelease = false;
                    }
                } else {
                    tvCallState.setText(R.string.hang_up); //通话是正常结束
                }
                break;
        }
        finishOrRetry(error);
    }

    /**
     * Only a connected call is paused; the peer gets a timestamped "system_phone_call_state_ring"
     * event, and its onUserEvent pauses its own streams.
     */
    @Override
    public void onPhoneRinging() {
        if (callState == CallingState.NORMAL) {
            try {
                EMClient.getInstance().callManager().pauseVoiceTransfer();
                EMClient.getInstance().callManager().pauseVideoTransfer();
            } catch (HyphenateException e) {
                e.printStackTrace();
            }
            LogUtils.d("系统来电话了...................");
            tvNetworkStatus.setText("来电话了,暂停通话...");
            Map<String, Object> sysPhoneMap = new ArrayMap<>();
            sysPhoneMap.put("time", String.valueOf(System.currentTimeMillis()));
            CallEventSender.create(1, easeId).send("system_phone_call_state_ring", sysPhoneMap);
        }
    }

    /**
     * Only a connected call is resumed, its video only while the camera is on. The peer is sent a
     * timestamped "system_phone_call_state_hangup" event.
     */
    @Override
    public void onPhoneIdle() {
        if (callState == CallingState.NORMAL) {
            try {
                EMClient.getInstance().callManager().resumeVoiceTransfer();
                if (!llVideoCameraClose.isSelected()) EMClient.getInstance().callManager().resumeVideoTransfer();
            } catch (HyphenateException e) {
                e.printStackTrace();
            }
            LogUtils.d("挂断系统电话了...................");
            tvNetworkStatus.setText("恢复通话...");
            Map<String, Object> sysPhoneMap = new ArrayMap<>();
            sysPhoneMap.put("time", String.valueOf(System.currentTimeMillis()));
            CallEventSender.create(1, easeId).send("system_phone_call_state_hangup", sysPhoneMap);
        }
    }

    /**
     * Builds the lock data and its encoded key on a worker thread and passes both to unlockGate.
     */
    void openDoor() {
        String lockData = KeyGenerator.generate();
        String aesKey = KeyGenerator.encode(lockData);
        unlockGate(aesKey, lockData);
    }

    /**
     * Runs 5 s after the time-limit dialog, possibly after unbind. The chronometer check then
     * makes it a no-op. Like the hang-up button, msgEndCall ends the call and the screen closes
     * when the call is disconnected.
     */
    void hangUpIfConnected() {
        if (chronometer != null) {
            chronometer.stop();
            hungUpLocally = true;
            tvCallState.setText(R.string.hanging_up); //提示对方正在挂断电话
            ToastUtil.show(context, "呼叫结束！");
            handler.sendEmptyMessage(msgEndCall);
            hangingUp = true;
        }
    }

    void showNetworkNormal() {
        tvNetworkStatus.setText(R.string.network_normal);
    }

    /**
     * A local network check picks the text: if this device is online, the other side is blamed; if
     * not, local settings are.
     */
    void showNetworkDisconnected() {
        if (NetworkUtils.isNetworkAvailable(context)) {
            tvCallState.setText(R.string.the_other_side_network_disconnected);//对方网络不佳！
        } else {
            tvCallState.setText(R.string.network_unavailable); //当前网络不可用，请检查网络设置
        }
    }

    /**
     * Main-thread end of ACCEPTED. The gate layout matches the answer button.
     */
    void onCallEstablished() {
        applyLocalSurfaceLayout(); //显示本地摄像信号

        flVideoCallControl.setState(3); //设置视频聊天状态为已接听状态

        //如果是第三方门口机用户
        if (easeId.startsWith("gate")) {
            svLocalSurface.setVisibility(View.GONE); //隐藏小窗口
            llOpenDoor.setVisibility(View.VISIBLE); //显示开锁按钮
            llVideoCameraClose.setVisibility(View.INVISIBLE); //禁用摄像头开关按钮
            llVideoCameraSwitch.setVisibility(View.INVISIBLE); //禁用摄像头切换按钮
        } else {
            svLocalSurface.setVisibility(View.VISIBLE); //显示小窗口
            llOpenDoor.setVisibility(View.GONE); //不是门口机就隐藏开锁按钮
        }

        // This enables the pause and resume in onUserLeaveHint and onResume.
        videoTransferActive = true;
        chronometer.setBase(SystemClock.elapsedRealtime());
        chronometer.start(); //开始计时
        // Cancels the 50 s unanswered timeout from initView so the connected call is not ended.
        handler.removeMessages(msgEndCall);
        // Saved so that a screen reopened from the floating window can restore the chronometer in
        // initView.
        SpUtil.getInstance().putValue("VideoCallStartTime", System.currentTimeMillis());
        if (easeId.startsWith("gate")) {
            // Gate calls get a two-minute limit that leads to showTimeLimitAndEnd; other calls
            // have none.
            handler.postDelayed(() -> runOnUiThread(() -> onAutoHangupTimeout()), 1000 * 60 * 2);
        }
        tvCallState.setText(R.string.In_the_call); //通话中
        callState = CallingState.NORMAL; //设置通话状态为已接通
    }

    void onAutoHangupTimeout() {
        LogUtils.d("和门口机视频通话 2分钟自动结束通话");
        showTimeLimitAndEnd();
    }

    void showConnectedWith() {
        tvCallState.setText(R.string.have_connected_with);
    }

    void showConnectedToEachOther() {
        tvCallState.setText(R.string.Are_connected_to_each_other);
    }

    /**
     * Posted 300 ms after dialing starts. -1 is passed where the one-shot tones pass 0, and the
     * ACCEPTED case stops it with SoundPlayer.stop.
     */
    void playOutgoingRing() {
        SoundPlayer.getInstance(context).play(R.raw.em_outgoing, -1);
        needsWakeLockRelease = true;
    }
}
