/*
 * Runs one voice call screen on top of state shared with CallActivity: handler messages,
 * callState, audio, the chronometer and the retry count. initView reads the caller extras,
 * registers for EventBus strings and SDK call-state callbacks, and then takes one of three starts:
 * resuming a call kept alive by VoiceCallService, dialing out, or ringing for an incoming call.
 * onCallStateChanged turns SDK callbacks into UI updates on the main thread. A disconnect goes
 * through handleCallError, which sets the final callState and text, and finishOnError then either
 * closes the page or leaves it open for a redial. Buttons and EventBus strings end, answer or
 * reject the call by posting handler messages.
 */
package com.hyphenate.chatui.ui;

import android.content.Intent;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.hyphenate.chat.EMCallStateChangeListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chatui.CallStateHolder;
import com.hyphenate.chatui.cmd.CallEventSender;
import com.hyphenate.chatui.service.VoiceCallService;
import com.hyphenate.chatui.widget.MyChronometer;
import com.hyphenate.chatui.widget.VoiceCallControlView;
import com.hyphenate.exceptions.HyphenateException;
import com.renvafen.utils.LogUtils;
import com.renvafen.utils.NetworkUtils;
import com.renvafen.utils.ScreenAdapter;
import com.renvafen.utils.ServiceUtils;
import com.renvafen.utils.StatusBarUtils;
import com.renvafen.utils.ViewUtils;
import com.dalbenix.smartkeyphone.R;
import com.dalbenix.smartkeyphone.util.SpUtil;
import com.dalbenix.smartkeyphone.util.SoundPlayer;

import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 语音通话页面
 */
public class VoiceCallActivity extends CallActivity {
    /**
     * Set by hang-up, cancel and the EMHangupCall event. It stops redials after ERROR_UNAVAILABLE
     * and selects the cancelled text on disconnect, and onDestroy resets it.
     */
    private boolean isCancelled;
    /**
     * Picks the "hung up" text over "the other side hung up" when an answered call disconnects.
     */
    private boolean isHangingUp;
    /**
     * Checked first in the default disconnect branch, so a call the user refused shows as refused
     * even if other flags are set.
     */
    private boolean isRefused;
    private int callCount;
    /**
     * Read from the intent and passed on to VoiceCallService whenever the call is minimized.
     */
    private String buildingName;

    /**
     * These views are filled by VoiceCallActivity$$ViewBinder.bind and set back to null by its
     * unbind, which is why onUserEvent checks tvCallState for null.
     */
    @Bind(R.id.iv_call_avatar)
    ImageView ivCallAvatar;
    @Bind(R.id.tv_call_name)
    TextView tvCallName;
    @Bind(R.id.tv_hangup_text)
    TextView tvHangupText;
    @Bind(R.id.chronometer)
    MyChronometer chronometer;
    @Bind(R.id.tv_call_state)
    TextView tvCallState;
    @Bind(R.id.fl_voice_call_control)
    VoiceCallControlView flVoiceCallControl;
    @Bind(R.id.ll_hangup_call_hide)
    LinearLayout llHangupCallHide;
    @Bind(R.id.ll_mute_call)
    LinearLayout llMuteCall;
    @Bind(R.id.ll_hangup_call)
    LinearLayout llHangupCall;
    @Bind(R.id.ll_hands_free_call)
    LinearLayout llHandsFreeCall;
    @Bind(R.id.ll_refuse_call)
    LinearLayout llRefuseCall;
    @Bind(R.id.ll_answer_call)
    LinearLayout llAnswerCall;

    /**
     * 显示网络提示信息
     */
    private void showNetworkTip(int type) {
        // type comes from NetworkUtils.getNetworkType. Type 0 is a poor-network warning, 2 is 2G
        // with a data charge, and 3 is a good network with a data charge. Types 1, 4 and any other
        // value show the free WIFI message.
        String tipMsg;
        switch (type) {
            case 0:
                tipMsg = "当前网络不太好哦";
                break;
            case 1:
                tipMsg = "您正在使用WIFI网络，通话完全免费哦";
                break;
            case 2:
                tipMsg = "您正在使用2G网络，通话将收取少量流量费";
                break;
            case 3:
                tipMsg = "您当前网络状态很好，通话将收取少量流量费";
                break;
            case 4:
                tipMsg = "您正在使用WIFI网络，通话完全免费哦";
                break;
            default:
                tipMsg = "您正在使用WIFI网络，通话完全免费哦";
                break;
        }
        tvCallState.setText(tipMsg);
    }

    /**
     * 通话出错后结束页面
     * 对方不在线时，未取消且未达到6次则继续重试
     */
    private void finishOnError(EMCallStateChangeListener.CallError error){
        // Only ERROR_UNAVAILABLE can keep the page open. Example: with retryCount 5,
        // handleCallError schedules a redial and this raises the count to 6. The next unavailable
        // error then plays the offline tone, and the count of 6 makes this remove the listener and
        // finish. Any other error, or a cancelled call, finishes at once.
        if(error == EMCallStateChangeListener.CallError.ERROR_UNAVAILABLE){
            if(retryCount == 6 || isCancelled){
                unregisterCallListener();
                finishWithAnimation();
            }else{
                retryCount++;
            }
        }else{
            unregisterCallListener();
            finishWithAnimation();
        }
    }

    /**
     * 注册通话状态监听
     */
    private void registerCallListener() {
        // The lambda is kept in callStateListener so unregisterCallListener can remove this same
        // instance.
        callStateListener = (callState, error) -> onCallStateChanged(callState, error);
        EMClient.getInstance().callManager().addCallStateChangeListener(callStateListener);
    }

    /**
     * 最小化通话
     */
    private void minimizeCall() {
        // The extras let the service show the same caller and reopen this page for easeId.
        // elapsedTime is read from the chronometer before the page closes.
        startService(new Intent(this, VoiceCallService.class)
                .putExtra("isComingCall", isComingCall).putExtra("photoUrl", photoUrl)
                .putExtra("userName", userName).putExtra("buildingName", buildingName)
                .putExtra("easeId",easeId));
        elapsedTime = chronometer.getText().toString();
        finishWithAnimation();
    }

    /**
     * 返回按钮执行方法
     * 如果已经接通，则最小化通话界面
     * 否则挂断并关闭当前界面
     */
    @Override
    public void onBackPressed() {
        // Only a connected call (NORMAL) survives Back, and only as a floating window, which needs
        // overlay permission. Otherwise the user is asked to grant it.
        if (callState == CallingState.NORMAL) {
            if (ServiceUtils.canDrawOverlays(this)) {
                minimizeCall();
            } else {
                showFloatWindowDialog();
            }
        } else {
            // A call that is ringing, dialing or already failed is ended, and the page closes
            // without waiting for the disconnect callback.
            elapsedTime = chronometer.getText().toString();
            handler.sendEmptyMessage(msgEndCall);
            finishWithAnimation();
        }
    }

    @OnClick({R.id.ll_hangup_call_hide, R.id.ll_mute_call,
            R.id.ll_hangup_call, R.id.ll_hands_free_call,
            R.id.ll_refuse_call, R.id.ll_answer_call,
            R.id.ll_cancel_call})
    public void onClick(View view) {
        switch (view.getId()) {
            // Cancel and hang-up share one path. isCancelled stops a pending ERROR_UNAVAILABLE
            // from redialing and yields the cancelled text, and isHangingUp makes an answered call
            // show this side's own hang-up.
            case R.id.ll_cancel_call:
            case R.id.ll_hangup_call:
                chronometer.stop();
                isHangingUp = true;
                tvCallState.setText(R.string.hanging_up);
                handler.sendEmptyMessage(msgEndCall);
                isCancelled = true;
                break;
            case R.id.ll_refuse_call:
                // Only the reject message is posted here. The page closes later through
                // handleCallError, when DISCONNECTED arrives with isRefused set.
                isRefused = true;
                handler.sendEmptyMessage(msgRejectCall);
                break;
            case R.id.ll_answer_call:
                // Incoming ringing turned the speaker on in initView, so it is switched off before
                // answering. Control mode 3 is the same in-call layout that startCallTimer and the
                // resume path set.
                disableSpeaker();
                tvCallState.setText("正在接听...");
                tvHangupText.setVisibility(View.GONE);
                chronometer.setVisibility(View.VISIBLE);
                flVoiceCallControl.setControlMode(3);
                disableSpeaker();
                handler.sendEmptyMessage(msgAnswerCall);
                break;
            case R.id.ll_mute_call:
                // The selected state of llMuteCall records whether voice transfer is paused. It
                // flips even if the SDK call throws.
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
            case R.id.ll_hangup_call_hide:
                // Does the same work as minimizeCall, but from the button and without checking
                // callState first.
                if (!ServiceUtils.canDrawOverlays(this)) {
                    showFloatWindowDialog();
                } else {
                    startService(new Intent(this, VoiceCallService.class)
                            .putExtra("isComingCall", isComingCall)
                            .putExtra("photoUrl", photoUrl).putExtra("userName", userName)
                            .putExtra("buildingName", buildingName)
                            .putExtra("easeId",easeId));
                    elapsedTime = chronometer.getText().toString();
                    finishWithAnimation();
                }
                break;
            case R.id.ll_hands_free_call:
                // The selected state records whether the speaker is on, and startCallTimer reads
                // it to keep the speaker on after the call connects.
                if (llHandsFreeCall.isSelected()) {
                    llHandsFreeCall.setSelected(false);
                   disableSpeaker();
                } else {
                    llHandsFreeCall.setSelected(true);
                    enableSpeaker();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes the EventBus registration from initView and clears the global in-call flag set
        // there.
        EventBus.getDefault().unregister(this);
        CallStateHolder.getInstance().isInCall = false;
        isCancelled = false;
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(String eventType) {
        // Events arrive as plain strings on the main thread. EMHangupCall does what the hang-up
        // button does. The two system_phone events are the names onPhoneRinging and onPhoneIdle
        // send to the other side, so receiving them pauses or resumes voice transfer here.
        switch (eventType) {
            case "EMHangupCall":    //可以挂断当前活动电话了
                LogUtils.d("通话状态监听   ...挂断电话");
                chronometer.stop();
                isHangingUp = true;
                tvCallState.setText(R.string.hanging_up);
                handler.sendEmptyMessage(msgEndCall);
                isCancelled = true;
                break;
            case "system_phone_call_state_ring":     //对方系统来电话了,暂停当前通话
                if (tvCallState != null) {
                    tvCallState.setText("对方来电话了...");
                    try {
                        EMClient.getInstance().callManager().pauseVoiceTransfer();
                    } catch (HyphenateException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case "system_phone_call_state_hangup":   //对方系统电话挂断了
                if (tvCallState != null) {
                    tvCallState.setText("继续通话...");
                    try {
                        EMClient.getInstance().callManager().resumeVoiceTransfer();
                    } catch (HyphenateException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ScreenAdapter.init(this);
        StatusBarUtils.setTranslucent(this);
        EventBus.getDefault().register(this);
        // Each page gets a fresh random msgId.
        msgId = UUID.randomUUID().toString();
        easeId = getIntent().getStringExtra("easeId");
        userName = getIntent().getStringExtra("userName");
        photoUrl = getIntent().getStringExtra("photoUrl");
        buildingName = getIntent().getStringExtra("buildingName");
        isComingCall = getIntent().getBooleanExtra("isComingCall", false);
        isServiceStart = getIntent().getBooleanExtra("isServiceStart", false);
        // Cleared again in onDestroy.
        CallStateHolder.getInstance().isInCall = true;
        callCount = 0;
        //通话回调监听
        registerCallListener();

        //绑定数据
        ViewUtils.loadImage(context, ivCallAvatar, photoUrl, R.drawable.call_default_avatar);
        tvCallName.setText(userName);
        //状态动画
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.call_status_text_anim);
        tvCallState.setAnimation(animation);

        //如果是返回到活动通话中
        if (isServiceStart) {
            // The call start was saved as wall-clock millis by startCallTimer. If it was 90,000 ms
            // ago, the base is set 90 s before elapsedRealtime, so the chronometer resumes at
            // 01:30 rather than 00:00.
            long time = SpUtil.getInstance().getLong("VoiceCallStartTime");
            LogUtils.d(SystemClock.elapsedRealtime() + " 通话时间 : " + (System.currentTimeMillis() - time));
            chronometer.setBase(SystemClock.elapsedRealtime() - (System.currentTimeMillis() - time));
            chronometer.start();
            callState = CallingState.NORMAL;
            tvHangupText.setVisibility(View.GONE);
            chronometer.setVisibility(View.VISIBLE);
            flVoiceCallControl.setControlMode(3);
            disableSpeaker();
            //如果是拨打电话
        } else if (!isComingCall) {
            //播放拨打回铃声
            flVoiceCallControl.setControlMode(1);
            tvHangupText.setText(R.string.Are_connected_to_each_other);
            // msgMakeVoiceCall dials first, and the ringback starts 300 ms later.
            handler.sendEmptyMessage(msgMakeVoiceCall);
            handler.postDelayed(() -> playOutgoingRingback(),300);
            sendWakeUpNotice();
            //如果是来电话，则响应铃声,动态更换显示
        } else {
            //显示网络提示
            showNetworkTip(NetworkUtils.getNetworkType(context));
            //显示控制按钮
            flVoiceCallControl.setControlMode(2);
            //播放来电铃声
            Uri ringUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
            audioManager.setMode(AudioManager.MODE_RINGTONE);
            audioManager.setSpeakerphoneOn(true);
            ringtone = RingtoneManager.getRingtone(this, ringUri);
            ringtone.play();
        }
        //50秒超时铃声播放完毕还未打通，拨打超时处理
        if (callState != CallingState.NORMAL) handler.sendEmptyMessageDelayed(msgEndCall, 50 * 1000);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_voice_call;
    }

    /**
     * Only ERROR_NO_DATA has its own text, and every other error shows the unstable-network
     * message.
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

    void onCallStateChanged(EMCallStateChangeListener.CallState callState, EMCallStateChangeListener.CallError error) {
        LogUtils.e("语音通话监听错误码: " + error.ordinal());
        // UI work is posted with runOnUiThread. SoundPlayer.stop and stopService are called
        // directly on the listener's thread.
        switch (callState) {
            case CONNECTING:     //正在连接对方
                runOnUiThread(() -> refreshNetworkTip());
                break;
            case CONNECTED:      //双方已经建立连接
                runOnUiThread(() -> showConnectedState());
                break;
            case ACCEPTED:       //电话接通成功
                //停止回铃声
                SoundPlayer.getInstance(context).stop();
                runOnUiThread(() -> startCallTimer());
                break;
            case VOICE_PAUSE:    //语音传输已暂停
                LogUtils.d("暂停语音通话...........");
                break;
            case VOICE_RESUME:   //语音传输已恢复
                LogUtils.d("继续语音通话...........");
                break;
            case DISCONNECTED:   //电话断了
                LogUtils.d("挂断消息电话断了..............");
                // Stops the floating-window service so a minimized call does not outlive the
                // disconnect.
                stopService(new Intent(context, VoiceCallService.class));
                runOnUiThread(() -> handleCallError(error));
                break;
            case NETWORK_DISCONNECTED:       //网络断开
                runOnUiThread(() -> showNetworkStatus());
                break;
            case NETWORK_UNSTABLE:
                runOnUiThread(() -> showCallError(error));
                break;
            case NETWORK_NORMAL:
                runOnUiThread(() -> onNetworkTypeChanged());
                break;
        }
    }

    void handleCallError(EMCallStateChangeListener.CallError error) {
        // The timer is stopped and elapsedTime captured before any branch, so every outcome keeps
        // the talk time shown at the moment of disconnect.
        chronometer.stop();
        elapsedTime = chronometer.getText().toString();
        switch (error) {
            case REJECTED:   //对方拒绝接听
                callState = CallingState.BE_REFUSED;
                tvCallState.setText(R.string.The_other_party_refused_to_accept);
                break;
            case ERROR_TRANSPORT:
                tvCallState.setText(R.string.Connection_failure);
                break;
            case ERROR_BUSY:
              LogUtils.d("对方正在通话中..............");
              callState = CallingState.BUSY;
              tvCallState.setText(R.string.The_other_is_on_the_phone_please);
              SoundPlayer.getInstance(context).play(R.raw.em_call_busy, 0);
              needsWakeLockRelease = false;
              break;
            case ERROR_NORESPONSE: //对方未接听
                LogUtils.d("对方未接听...........");
                callState = CallingState.NO_RESPONSE;
                tvCallState.setText(R.string.The_other_party_did_not_answer_new);
                SoundPlayer.getInstance(context).play(R.raw.noanswer, 0);
                needsWakeLockRelease = false;
                break;
            case ERROR_UNAVAILABLE: //不在线
                // The count is read here before finishOnError increments it. Each retry is a
                // delayed msgMakeVoiceCall, sent 2000 ms later.
                if (retryCount < 6 && !isCancelled) {
                    LogUtils.d("连续呼叫对方第: " + (retryCount + 1) + " 次......");
                    handler.sendEmptyMessageDelayed(msgMakeVoiceCall, 2000);
                    callState = CallingState.OFFLINE;
                    break;
                }
                if(retryCount != 6 && !isCancelled) {
                    break;
                }
                // Reached when retryCount is 6 or the call was cancelled. finishOnError then
                // closes the page.
                LogUtils.e("播放对方不在线提示音....");
                tvCallState.setText(R.string.The_other_party_is_not_online);
                SoundPlayer.getInstance(context).play(R.raw.em_user_offline, 0);
                needsWakeLockRelease = false;
                break;
            //对方版本低
            case ERROR_LOCAL_SDK_VERSION_OUTDATED:
            case ERROR_REMOTE_SDK_VERSION_OUTDATED:
                callState = CallingState.VERSION_NOT_SAME;
                tvCallState.setText(R.string.call_version_inconsistent);
                break;
            default:
                //已拒绝接听
                if (isRefused) {
                    callState = CallingState.REFUSED;
                    tvCallState.setText(R.string.Refused);
                    //对方挂断电话
                } else if (isCallAnswered) {
                    callState = CallingState.NORMAL;
                    if (isHangingUp) {
                        tvCallState.setText(R.string.hang_up);
                    } else {
                        tvCallState.setText(R.string.The_other_is_hang_up);
                    }
                  //未接来电
                } else if (isComingCall) {
                    callState = CallingState.UNANSWERED;
                    tvCallState.setText(R.string.did_not_answer);
                    //发送未接电话通知
                    EventBus.getDefault().post("EMMissedCall");
                    //挂断自己电话
                } else if (callState == CallingState.NORMAL) {
                    tvCallState.setText(R.string.hang_up);
                    //被取消
                } else if (isCancelled) {
                    callState = CallingState.CANCELLED;
                    tvCallState.setText(R.string.Has_been_cancelled);
                } else {
                    callState = CallingState.NO_RESPONSE;
                    tvCallState.setText(R.string.The_other_party_did_not_answer_new);
                    SoundPlayer.getInstance(context).play(R.raw.noanswer, 0);
                    needsWakeLockRelease = false;
                }
                break;
        }
        //出错后结束通话页面
        finishOnError(error);
    }

    void onNetworkTypeChanged() {
        showNetworkTip(NetworkUtils.getNetworkType(context));
    }

    void showNetworkStatus() {
        //显示对方网络不佳
        if (NetworkUtils.isNetworkAvailable(context)) {
            tvCallState.setText(R.string.the_other_side_network_disconnected);
        } else {
            tvCallState.setText(R.string.network_unavailable);
        }
    }

    void startCallTimer() {
        // If the user turned hands-free on before the call connected, the speaker stays on.
        if (!llHandsFreeCall.isSelected()) {
            disableSpeaker();
        }
        tvHangupText.setVisibility(View.GONE);
        chronometer.setVisibility(View.VISIBLE);
        flVoiceCallControl.setControlMode(3);
        // The base is set to now, so the display counts from 00:00. The wall-clock start is saved
        // so a page reopened from the service can rebuild the same time.
        chronometer.setBase(SystemClock.elapsedRealtime());
        chronometer.start();
        // Cancels the no-answer timeout set in initView.
        handler.removeMessages(msgEndCall);
        SpUtil.getInstance().putValue("VoiceCallStartTime", System.currentTimeMillis());
        tvCallState.setText(R.string.In_the_call);
        callState = CallingState.NORMAL;
    }

    void showConnectedState() {
        //显示已经和对方建立起通话
        if (isComingCall) {
            tvCallState.setText(R.string.have_connected_with_coming_call);
        } else {
            tvCallState.setText(R.string.have_connected_with);
        }
    }

    void refreshNetworkTip() {
        showNetworkTip(NetworkUtils.getNetworkType(context));
    }

    void playOutgoingRingback() {
        // needsWakeLockRelease is set true only here. handleCallError sets it false each time it
        // starts a one-shot tone.
        SoundPlayer.getInstance(context).play(R.raw.em_outgoing, -1);
        needsWakeLockRelease = true;
    }

    @Override
    public void onPhoneRinging() {
        // Acts only during a connected call. It pauses local voice transfer and sends the peer a
        // timestamped event, which the peer handles in onUserEvent.
        if (callState == CallingState.NORMAL) {
            try {
                EMClient.getInstance().callManager().pauseVoiceTransfer();
            } catch (HyphenateException e) {
                e.printStackTrace();
            }
            LogUtils.d("系统来电话了...................");
            tvCallState.setText("来电话了,暂停通话...");
            Map<String, Object> params = new ArrayMap<>();
            params.put("time",String.valueOf(System.currentTimeMillis()));
            CallEventSender.create(1,easeId).send("system_phone_call_state_ring",params);
        }
    }

    @Override
    public void onPhoneIdle() {
        // Mirrors onPhoneRinging. Once the system call ends, it resumes voice transfer and tells
        // the peer.
        if (callState == CallingState.NORMAL) {
            try {
                EMClient.getInstance().callManager().resumeVoiceTransfer();
            } catch (HyphenateException e) {
                e.printStackTrace();
            }
            LogUtils.d("挂断系统电话了...................");
            tvCallState.setText("恢复通话...");
            Map<String, Object> params = new ArrayMap<>();
            params.put("time",String.valueOf(System.currentTimeMillis()));
            CallEventSender.create(1,easeId).send("system_phone_call_state_hangup",params);
        }
    }
}
