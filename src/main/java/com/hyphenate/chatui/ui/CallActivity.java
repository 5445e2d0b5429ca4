/*
 * Base class for the voice and video call screens: it drives the chat SDK's call manager, handles
 * audio focus and the speaker, and records each finished call as a local chat message. Blocking
 * call-manager actions go through handler, which runs on its own HandlerThread started in the
 * constructor. Subclasses send the msg* codes, and the handler runs them one at a time in order.
 * initView installs the offline push provider, takes audio focus and starts watching the phone
 * state. onDestroy saves the call record first and then undoes that setup, so callState, easeId,
 * msgId, callType and elapsedTime decide what the record says.
 */
package com.hyphenate.chatui.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.Ringtone;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;

import butterknife.ButterKnife;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMCallManager;
import com.hyphenate.chat.EMCallStateChangeListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chatui.cmd.CallEventSender;
import com.hyphenate.chatui.service.VoiceCallService;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.ui.EaseBaseActivity;
import com.hyphenate.exceptions.EMServiceNotReadyException;
import com.renvafen.utils.AppUtils;
import com.renvafen.utils.LogUtils;
import com.renvafen.widget.AlertDialogBuilder;
import com.dalbenix.smartkeyphone.R;
import com.dalbenix.smartkeyphone.base.BaseObserver;
import com.dalbenix.smartkeyphone.base.HttpClient;
import com.dalbenix.smartkeyphone.base.RxSchedulers;
import com.dalbenix.smartkeyphone.util.FloatWindowUtils;
import com.dalbenix.smartkeyphone.util.SoundPlayer;
import com.dalbenix.smartkeyphone.util.ToastUtil;
import com.dalbenix.smartkeyphone.util.UserUtils;

import org.greenrobot.eventbus.EventBus;

public abstract class CallActivity extends EaseBaseActivity {

    /**
     * Outcome of the call, from which saveCallMessage picks the record text. CANCELLED has no case
     * of its own there, so it falls to the default cancelled text.
     */
    enum CallingState {
        CANCELLED, NORMAL, REFUSED, BE_REFUSED, UNANSWERED, OFFLINE, NO_RESPONSE, BUSY, VERSION_NOT_SAME
    }

    /**
     * Message codes for handler. Each must stay distinct, because handleMessage dispatches on
     * msg.what alone.
     */
    protected final int msgMakeVideoCall = 0;
    protected final int msgMakeVoiceCall = 1;
    protected final int msgAnswerCall = 2;
    protected final int msgRejectCall = 3;
    protected final int msgEndCall = 4;
    protected final int msgQuit = 5;
    protected final int msgSwitchCamera = 6;

    /**
     * True for a call received rather than placed. Answering is attempted only when it is set, and
     * saveCallMessage uses it to choose the sent or received direction.
     */
    protected boolean isComingCall = false;
    protected boolean isCallConnected = false;
    /**
     * When true, onDestroy stops the SoundPlayer instance.
     */
    protected boolean needsWakeLockRelease = false;
    /**
     * Starts as CANCELLED, so a screen closed before anything updates it saves a cancelled record.
     */
    protected CallingState callState = CallingState.CANCELLED;
    protected boolean isCallAnswered = false;
    protected String easeId;
    protected String msgId;
    protected String userName;
    protected String photoUrl;
    protected String callExtra;

    protected boolean isServiceStart = false;
    protected boolean hasAudioFocus = false;
    protected int retryCount = 0;
    protected boolean isSpeakerOn = false;
    protected boolean isRingerMuted = false;

    // 0 voice call
    // 1 video call
    protected int callType = 0;
    /**
     * Appended after the call_duration text when callState is NORMAL; saveCallMessage never sets
     * it itself.
     */
    protected String elapsedTime;
    protected AudioManager audioManager;
    protected Ringtone ringtone;
    /**
     * onDestroy removes it from the call manager when non-null, and unregisterCallListener removes
     * it unconditionally.
     */
    protected EMCallStateChangeListener callStateListener;
    protected boolean isCallPending;

    /**
     * Started in the constructor, so handler can accept messages as soon as the activity object
     * exists. The thread stops only when msgQuit is handled.
     */
    HandlerThread handlerThread = new HandlerThread("callHandlerThread");
    protected Handler handler;

    /**
     * The thread must be started before getLooper is called, because an unstarted HandlerThread
     * has no looper to hand to the Handler.
     */
    public CallActivity() {
        handlerThread.start();
        // Runs on callHandlerThread, not the UI thread, so the blocking call-manager calls do not
        // stall the screen. Anything touching views must go back through runOnUiThread, as the
        // showError path does.
        handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                LogUtils.d("handleMessage ---enter block--- msg.what:" + msg.what);

                switch (msg.what) {
                    case msgMakeVideoCall:
                    case msgMakeVoiceCall:
                        // easeId must be set before either make-call code is sent, since it names
                        // the peer to dial.
                        try {
                            if (msg.what == msgMakeVideoCall)
                                EMClient.getInstance().callManager().makeVideoCall(easeId);
                            else
                                EMClient.getInstance().callManager().makeVoiceCall(easeId);
                        } catch (EMServiceNotReadyException e) {
                            e.printStackTrace();
                            // showError shows a toast and finishes the activity, which must happen
                            // on the UI thread; the lambda carries the caught exception there.
                            runOnUiThread(() -> showError(e));
                        }
                        break;
                    case msgAnswerCall:
                        LogUtils.d("MSG_CALL_ANSWER");
                        // The ringtone is silenced before answering, whether or not the answer
                        // then succeeds.
                        if (ringtone != null)
                            ringtone.stop();
                        if (isComingCall) {
                            try {
                                EMClient.getInstance().callManager().answerCall();
                                isCallAnswered = true;
                            } catch (Exception e) {
                                e.printStackTrace();
                                // A failed answer closes the screen, and return skips the exit log
                                // below.
                                finishWithAnimation();
                                return;
                            }
                        } else {
                            LogUtils.d("answer call isComingCall:false");
                        }

                        break;
                    case msgRejectCall:
                        if (ringtone != null)
                            ringtone.stop();
                        try {
                            EMClient.getInstance().callManager().rejectCall();
                        } catch (Exception e) {
                            e.printStackTrace();
                            finishWithAnimation();
                        }
                        // Set even when rejectCall threw, so the saved record reads as refused in
                        // both cases.
                        callState = CallingState.REFUSED;
                        break;
                    case msgEndCall:
                        try {
                            EMClient.getInstance().callManager().endCall();
                        } catch (Exception e) {
                            e.printStackTrace();
                            finishWithAnimation();
                        }
                        break;
                    case msgQuit:
                        // Drops queued make, answer, reject and end requests that have not run
                        // yet, then stops the looper so the thread ends. Messages sent to handler
                        // afterwards are not delivered.
                        handler.removeMessages(msgMakeVideoCall);
                        handler.removeMessages(msgMakeVoiceCall);
                        handler.removeMessages(msgAnswerCall);
                        handler.removeMessages(msgRejectCall);
                        handler.removeMessages(msgEndCall);

                        handlerThread.quit();
                        // Focus is given back here rather than directly in onDestroy, so it stays
                        // held whenever the thread is kept alive.
                        abandonAudioFocus();
                        break;
                    case msgSwitchCamera:
                        EMClient.getInstance().callManager().switchCamera();
                        break;
                }

                LogUtils.d("handleMessage ---exit block--- msg.what:" + msg.what);
            }

            void showError(EMServiceNotReadyException exception) {
                String errMsg = exception.getMessage();
                // Codes not listed keep the exception's own message. For example, 802 shows
                // The_other_is_not_online, 801 shows The_other_is_on_the_phone, and both -1 and 2
                // share one server-connection text.
                switch (exception.getErrorCode()) {
                    case 101:
                        errMsg = getString(R.string.illegal_user_name);
                        break;
                    case 201:
                        errMsg = getString(R.string.Is_not_yet_connected_to_the_server);
                        break;
                    case 802:
                        errMsg = getString(R.string.The_other_is_not_online);
                        break;
                    case 801:
                        errMsg = getString(R.string.The_other_is_on_the_phone);
                        break;
                    case -1:
                    case 2:
                        errMsg = getString(R.string.can_not_connect_chat_server_connection);
                        break;
                }
                ToastUtil.show(context, errMsg);
                // Every error reported through this method ends the call screen after the toast.
                finishWithAnimation();
            }
        };
    }

    /**
     * Asks the app server to push a wake-up notice from sendId to toId. The outcome is only
     * logged, with no retry and no effect on the call itself.
     */
    private void sendWakeUpPush(String sendId, String toId) {
        HttpClient.getInstance()
                .wakeUp(sendId, toId)
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new BaseObserver<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        LogUtils.i("请求服务器发送唤醒推送成功!");
                    }

                    @Override
                    public void onFailure(String msg, String code) {
                        LogUtils.e("请求服务器发送唤醒推送失败>>>" + msg);
                    }

                    @Override
                    public void onConnectError(Throwable t) {
                        LogUtils.e("连接不上服务器............." + t.getMessage());
                    }
                });
    }

    /**
     * Any kind of focus loss clears hasAudioFocus and abandons focus outright, so this listener
     * hears no later gain. Focus comes back only when requestAudioFocus runs again, which the
     * cleared flag allows.
     */
    protected AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_LOSS:
                    LogUtils.i("AudioFocusChange AUDIOFOCUS_LOSS");
                    hasAudioFocus = false;
                    onAudioFocusLost();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    LogUtils.i("AudioFocusChange AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
                    hasAudioFocus = false;
                    onAudioFocusLost();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    LogUtils.i("AudioFocusChange AUDIOFOCUS_LOSS_TRANSIENT");
                    hasAudioFocus = false;
                    onAudioFocusLost();
                    break;
                case AudioManager.AUDIOFOCUS_GAIN:
                    LogUtils.i("AudioFocusChange AUDIOFOCUS_GAIN");
                    hasAudioFocus = true;
                    break;
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                    LogUtils.i("AudioFocusChange AUDIOFOCUS_GAIN_TRANSIENT");
                    hasAudioFocus = true;
                    break;
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                    LogUtils.i("AudioFocusChange AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK");
                    hasAudioFocus = true;
                    break;
                default:
                    LogUtils.i("AudioFocusChange focus = " + focusChange);
                    break;
            }
        }
    };

    private void onAudioFocusLost() {
        audioManager.abandonAudioFocus(audioFocusListener);
    }

    /**
     * Created in initView and handed to the call manager. onDestroy detaches it from the manager
     * and nulls it.
     */
    protected EMCallManager.EMCallPushProvider pushProvider;

    protected void unregisterCallListener() {
        EMClient.getInstance().callManager().removeCallStateChangeListener(callStateListener);
    }

    @Override
    protected void onDestroy() {
        // Runs first, while easeId, callState and msgId still describe this call.
        saveCallMessage();

        if (needsWakeLockRelease) {
            SoundPlayer.getInstance(context).stop();
        }

        if (ringtone != null && ringtone.isPlaying())
            ringtone.stop();

        // just make sure audio is in normal state
        audioManager.setMode(AudioManager.MODE_NORMAL);
        // Clears any microphone mute so it does not outlast this screen.
        audioManager.setMicrophoneMute(false);

        // Removing the call-state listener keeps SDK call events from reaching a destroyed screen.
        if (callStateListener != null)
            EMClient.getInstance().callManager().removeCallStateChangeListener(callStateListener);
        if (pushProvider != null) {
            // Detaching the provider stops onRemoteOffline from running for this activity after it
            // is gone.
            EMClient.getInstance().callManager().setPushProvider(null);
            pushProvider = null;
        }

        // When VoiceCallService is running, msgQuit is not sent, so the handler thread and audio
        // focus stay as they are. Otherwise the thread is stopped and focus is returned.
        if (!AppUtils.isServiceRunning(context, VoiceCallService.class.getName()))
            handler.sendEmptyMessage(msgQuit);


        if (callReceiver != null)
            unregisterReceiver(callReceiver);
        // The phone-state listener exists only if a PHONE_STATE broadcast arrived; LISTEN_NONE
        // ends its callbacks.
        if (phoneStateListener != null)
            ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);

        super.onDestroy();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // audioManager is fetched next and is used unguarded by onDestroy, enableSpeaker and
        // requestAudioFocus, so initView must run before any of them.
        ButterKnife.bind(this);

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        pushProvider = new EMCallManager.EMCallPushProvider() {
            // Called by the SDK when the callee is offline. It sends the callee a text message
            // carrying em_apns_ext, with is_voice_call true when callType is 0. Once the send
            // succeeds or fails, the message is deleted from the local conversation, so it never
            // shows in this user's chat history.
            @Override
            public void onRemoteOffline(final String to) {
                LogUtils.d("onRemoteOffline, to:" + to);
                final EMMessage message = EMMessage.createTxtSendMessage("您有一个未接电话!", to);
                message.setAttribute("em_apns_ext", true);
                message.setAttribute("is_voice_call", callType == 0);
                message.setMessageStatusCallback(new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        LogUtils.d("onRemoteOffline success");
                        removeMessage(message, to);
                    }

                    @Override
                    public void onError(int code, String error) {
                        LogUtils.d("onRemoteOffline Error");
                        removeMessage(message, to);
                    }

                    @Override
                    public void onProgress(int progress, String status) {
                    }
                });
                EMClient.getInstance().chatManager().sendMessage(message);
            }

            private void removeMessage(EMMessage message, String to) {
                // The conversation is looked up by the message's recipient, which is the same peer
                // passed in as to.
                EMConversation conversation = EMClient.getInstance().chatManager().getConversation(message.getTo());
                conversation.removeMessage(message.getMsgId());
            }
        };

        EMClient.getInstance().callManager().setPushProvider(pushProvider);

        // Focus is requested during setup, and this class returns it only through msgQuit.
        requestAudioFocus();

        callReceiver = new CallReceiver();
        IntentFilter callFilter = new IntentFilter();
        // Only PHONE_STATE is registered, so onReceive starts the phone-state listener on the
        // first such broadcast.
        callFilter.addAction("android.intent.action.PHONE_STATE");
        registerReceiver(callReceiver, callFilter);
    }

    void requestFloatWindowPermission(View view) {
        FloatWindowUtils.requestPermission(this);
    }

    /**
     * Turns the loudspeaker on if it is off and sets MODE_IN_COMMUNICATION. Errors from the audio
     * service are printed and ignored.
     */
    protected void enableSpeaker() {
        try {
            if (!audioManager.isSpeakerphoneOn()) {
                audioManager.setSpeakerphoneOn(true);
            }
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the same mode as enableSpeaker, only with the loudspeaker off. A null audioManager
     * makes it do nothing.
     */
    protected void disableSpeaker() {
        try {
            if (audioManager != null) {
                if (audioManager.isSpeakerphoneOn())
                    audioManager.setSpeakerphoneOn(false);
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The flag turns repeat calls into no-ops while focus is held. A refused request leaves the
     * flag false, so the next call asks again. Focus is requested for STREAM_MUSIC as a transient
     * gain.
     */
    protected void requestAudioFocus() {
        LogUtils.i("requestAudioFocus mAudioFocus = " + hasAudioFocus);
        if (hasAudioFocus) {
            return;
        }
        int ret = audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        if (ret == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            hasAudioFocus = true;
        } else {
            LogUtils.i("AudioManager request Audio Focus result = " + ret);
        }
    }

    /**
     * Abandons only when the flag says focus is held, so a second call does nothing.
     */
    protected void abandonAudioFocus() {
        LogUtils.i("abandonAudioFocus mAudioFocus = " + hasAudioFocus);
        if (hasAudioFocus) {
            audioManager.abandonAudioFocus(audioFocusListener);
            hasAudioFocus = false;
        }
    }

    /**
     * Builds the call's record as a text message and stores it locally without sending it.
     * Example: an incoming voice call with callState UNANSWERED gives a message received from
     * easeId with the did_not_answer text and the attributes MissVoiceCall and is_voice_call. Only
     * the NORMAL case marks the record read.
     */
    protected void saveCallMessage() {
        EMMessage message;
        // Outgoing calls are saved as sent to easeId, incoming calls as received from easeId;
        // both reuse msgId.
        if (!isComingCall) {// outgoing call
            message = EMMessage.createSendMessage(EMMessage.Type.TXT);
            message.setTo(easeId);
        } else {
            message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
            message.setFrom(easeId);
        }
        EMTextMessageBody body = null;
        switch (callState) {
            case NORMAL:
                body = new EMTextMessageBody(getString(R.string.call_duration) + elapsedTime);
                message.setUnread(false);
                break;
            case REFUSED:
                body = new EMTextMessageBody(getString(R.string.Refused));
                break;
            case BE_REFUSED:
                body = new EMTextMessageBody(getString(R.string.The_other_party_has_refused_to));
                break;
            case OFFLINE:
                body = new EMTextMessageBody(getString(R.string.The_other_is_not_online));
                break;
            case BUSY:
                body = new EMTextMessageBody(getString(R.string.The_other_is_on_the_phone));
                break;
            case NO_RESPONSE:
                body = new EMTextMessageBody(getString(R.string.The_other_party_did_not_answer));
                break;

            case UNANSWERED:
                body = new EMTextMessageBody(getString(R.string.did_not_answer));
                if (callType == 0)
                    message.setAttribute("MissVoiceCall", "MissVoiceCall");
                else
                    message.setAttribute("MissVideoCall", "MissVideoCall");
                break;
            case VERSION_NOT_SAME:
                body = new EMTextMessageBody(getString(R.string.call_version_inconsistent));
                break;
            default:
                body = new EMTextMessageBody(getString(R.string.Has_been_cancelled));
                break;
        }

        if (callType == 0) {
            message.setAttribute("is_voice_call", true);
        } else {
            message.setAttribute("is_video_call", true);
        }
        message.addBody(body);
        // The record takes msgId as its id and is stored with status SUCCESS.
        message.setMsgId(msgId);
        message.setStatus(EMMessage.Status.SUCCESS);
        try {
            EMClient.getInstance().chatManager().saveMessage(message);
            // Posting the plain string lets EventBus subscribers reload their message list. A
            // failed save skips the post and is only printed.
            EventBus.getDefault().post("RefreshMessageList");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private CallReceiver callReceiver;
    private CallStateListener phoneStateListener;

    /**
     * 拨打电话广播
     */
    private class CallReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Outgoing-call broadcasts are only logged; every other action sets up the phone-state
            // listener, once.
            if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
                LogUtils.i("拨打电话..........");
            } else {
                //监听phone state
                // One listener for the screen's life; onDestroy stops it.
                if (phoneStateListener == null) {
                    phoneStateListener = new CallStateListener();
                    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    tm.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
                }
            }

        }
    }

    /**
     * Forwards ringing and idle phone states to the hooks below; off-hook changes are ignored.
     */
    private class CallStateListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                    onPhoneRinging();
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    onPhoneIdle();
                    break;
            }
        }
    }

    /**
     * Empty hook for subclasses, called when the phone state returns to idle.
     */
    public void onPhoneIdle() {

    }


    /**
     * Empty hook for subclasses, called when the phone state changes to ringing.
     */
    public void onPhoneRinging() {

    }

    /**
     * Notifies the callee twice: through CallEventSender, with the current user's username as
     * sender, and through the server push, with their TUserId. UserUtils.getUser must return a
     * user.
     */
    protected void sendWakeUpNotice() {
        String toId = easeId;
        EaseUser sendUser = UserUtils.getUser();
        String sendId = sendUser.getUsername();

        String message = "接电话啦！";
        CallEventSender.send(toId, sendId, message);

        sendWakeUpPush(sendUser.getTUserId(), toId);
    }

    /**
     * dialog tip user open float window permission
     */
    protected void showFloatWindowDialog() {
        // The positive button leads to requestFloatWindowPermission.
        new AlertDialogBuilder(context)
                .builder()
                .setTitle("温馨提示")
                .setMessage("你还未开启悬浮窗权限，是否开启，开启之后可以继续保持通话哦!")
                .setPositiveButton("去开启", view -> requestFloatWindowPermission(view))
                .setNegativeButton(getString(R.string.cancel),null)
                .show();
    }

    /**
     * finish with the pop animation
     */
    protected void finishWithAnimation() {
        // overridePendingTransition comes directly after finish so that the pop animation replaces
        // the default exit transition.
        finish();
        overridePendingTransition(R.anim.call_activity_pop_enter, R.anim.call_activity_pop_exit);
    }
}
