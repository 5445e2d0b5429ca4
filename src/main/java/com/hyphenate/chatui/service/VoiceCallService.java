/*
 * Runs while a call is minimised. The first start registers a call-state listener and adds a
 * floating overlay whose chronometer starts from the call's saved start time. The start intent is
 * kept for its isVideoCall flag and, for voice calls, handed back to the call screen on reopen.
 * Reopening, hanging up and a DISCONNECTED state all end in stopSelf, and onDestroy removes the
 * listener and the window.
 */
package com.hyphenate.chatui.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.dalbenix.smartkeyphone.R;
import com.dalbenix.smartkeyphone.util.SpUtil;
import com.hyphenate.chat.EMCallStateChangeListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chatui.ui.VideoCallActivity;
import com.hyphenate.chatui.ui.VoiceCallActivity;
import com.hyphenate.chatui.widget.MyChronometer;

import org.greenrobot.eventbus.EventBus;

/**
 * A call minimised to a floating window that shows its running time. Tapping the window reopens
 * the call's screen; its hang-up ends the call. The service stops when the call ends.
 */
public class VoiceCallService extends Service {
    private WindowManager windowManager;
    private View floatView;
    private Intent call;
    private final EMCallStateChangeListener callListener = (state, error) -> {
        // Other states are ignored; only a disconnect closes the window.
        if (state == EMCallStateChangeListener.CallState.DISCONNECTED) stopSelf();
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Replaced on every start, so a later start changes what reopenCall sends, while the
        // window and the listener are set up only once.
        call = intent;
        if (floatView == null) {
            EMClient.getInstance().callManager().addCallStateChangeListener(callListener);
            showFloatWindow();
        }
        return START_NOT_STICKY;
    }

    private boolean isVideoCall() {
        return call.getBooleanExtra("isVideoCall", false);
    }

    private void showFloatWindow() {
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        floatView = LayoutInflater.from(this).inflate(R.layout.view_call_float_window, null);
        MyChronometer chronometer = (MyChronometer) floatView.findViewById(R.id.chronometer);
        long startTime = SpUtil.getInstance().getLong(isVideoCall() ? "VideoCallStartTime" : "VoiceCallStartTime");
        // The wall-clock time since the call began is subtracted from the elapsed-realtime clock
        // the chronometer counts on. A start saved 65,000 ms ago gives a base 65 s back, so the
        // chronometer shows 01:05.
        chronometer.setBase(SystemClock.elapsedRealtime() - (System.currentTimeMillis() - startTime));
        chronometer.start();
        floatView.setOnClickListener(v -> reopenCall());
        floatView.findViewById(R.id.tv_float_hangup).setOnClickListener(v -> hangUp());
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.RIGHT;
        windowManager.addView(floatView, params);
    }

    void reopenCall() {
        if (isVideoCall()) {
            // The video call's screen stayed open behind the window.
            startActivity(new Intent(this, VideoCallActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
            EventBus.getDefault().post("ResumeVideoCall");
        } else {
            // The original start extras are sent back, with isServiceStart added as true.
            startActivity(new Intent(this, VoiceCallActivity.class).putExtras(call)
                    .putExtra("isServiceStart", true).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        stopSelf();
    }

    void hangUp() {
        try {
            EMClient.getInstance().callManager().endCall();
        } catch (Exception e) {
            e.printStackTrace();
        }
        stopSelf();
    }

    @Override
    public void onDestroy() {
        EMClient.getInstance().callManager().removeCallStateChangeListener(callListener);
        // Guarded because the window exists only once a start has added it.
        if (floatView != null) windowManager.removeView(floatView);
        super.onDestroy();
    }
}
