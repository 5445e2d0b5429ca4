/*
 * Binds the call screen's views to a VideoCallActivity and routes their clicks to its single
 * onClick method. bind looks up each required view by id in the source, casts it to the field's
 * type and stores it on the target. Eleven views also get a click listener that forwards the
 * clicked view to target.onClick, where the view id selects the action. unbind later clears the 21
 * view fields.
 */
package com.hyphenate.chatui.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.hyphenate.chatui.widget.MyChronometer;
import com.hyphenate.chatui.widget.VideoCallControlView;
import com.hyphenate.media.EMCallSurfaceView;
import com.dalbenix.smartkeyphone.R;

/**
 * T is bounded by VideoCallActivity so that bind and unbind can write that class's package-visible
 * view fields directly.
 */
public class VideoCallActivity$$ViewBinder<T extends VideoCallActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The local variable view is reused for each view that needs both a field and a listener, so
   * each id is looked up once; any id missing from the source makes findRequiredView fail, with
   * the description string naming the field or method that needed it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The found view is held in view so that the instance cast into flVideoCallControl is also the
    // one that receives the click listener.
    view = finder.findRequiredView(source, R.id.fl_video_call_control, "field 'flVideoCallControl' and method 'onClick'");
    target.flVideoCallControl = finder.castView(view, R.id.fl_video_call_control, "field 'flVideoCallControl'");
    // DebouncingOnClickListener drops a second click that arrives right after the first, so one
    // tap cannot start the same action twice, such as sending two end-call messages.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views with no click binding are found and cast in one expression, because nothing else needs
    // the reference.
    target.svOppositeSurface = finder.castView(finder.findRequiredView(source, R.id.sv_opposite_surface, "field 'svOppositeSurface'"), R.id.sv_opposite_surface, "field 'svOppositeSurface'");
    view = finder.findRequiredView(source, R.id.sv_local_surface, "field 'svLocalSurface' and method 'onClick'");
    target.svLocalSurface = finder.castView(view, R.id.sv_local_surface, "field 'svLocalSurface'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivCallDialAvatar = finder.castView(finder.findRequiredView(source, R.id.iv_call_dial_avatar, "field 'ivCallDialAvatar'"), R.id.iv_call_dial_avatar, "field 'ivCallDialAvatar'");
    target.ivCallIncomingAvatar = finder.castView(finder.findRequiredView(source, R.id.iv_call_incoming_avatar, "field 'ivCallIncomingAvatar'"), R.id.iv_call_incoming_avatar, "field 'ivCallIncomingAvatar'");
    target.tvCallDialName = finder.castView(finder.findRequiredView(source, R.id.tv_call_dial_name, "field 'tvCallDialName'"), R.id.tv_call_dial_name, "field 'tvCallDialName'");
    target.tvCallIncomingName = finder.castView(finder.findRequiredView(source, R.id.tv_call_incoming_name, "field 'tvCallIncomingName'"), R.id.tv_call_incoming_name, "field 'tvCallIncomingName'");
    target.tvCallState = finder.castView(finder.findRequiredView(source, R.id.tv_call_state, "field 'tvCallState'"), R.id.tv_call_state, "field 'tvCallState'");
    target.llBottomContainer = finder.castView(finder.findRequiredView(source, R.id.ll_bottom_container, "field 'llBottomContainer'"), R.id.ll_bottom_container, "field 'llBottomContainer'");
    target.tvNetworkStatus = finder.castView(finder.findRequiredView(source, R.id.tv_network_status, "field 'tvNetworkStatus'"), R.id.tv_network_status, "field 'tvNetworkStatus'");
    target.chronometer = finder.castView(finder.findRequiredView(source, R.id.chronometer, "field 'chronometer'"), R.id.chronometer, "field 'chronometer'");
    view = finder.findRequiredView(source, R.id.ll_open_door, "field 'llOpenDoor' and method 'onClick'");
    target.llOpenDoor = finder.castView(view, R.id.ll_open_door, "field 'llOpenDoor'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_mute_call, "field 'llMuteCall' and method 'onClick'");
    target.llMuteCall = finder.castView(view, R.id.ll_mute_call, "field 'llMuteCall'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_hangup_call_hide, "field 'llHangupCallHide' and method 'onClick'");
    target.llHangupCallHide = finder.castView(view, R.id.ll_hangup_call_hide, "field 'llHangupCallHide'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvVideoCameraClose = finder.castView(finder.findRequiredView(source, R.id.tv_video_camera_close, "field 'tvVideoCameraClose'"), R.id.tv_video_camera_close, "field 'tvVideoCameraClose'");
    view = finder.findRequiredView(source, R.id.ll_video_camera_close, "field 'llVideoCameraClose' and method 'onClick'");
    target.llVideoCameraClose = finder.castView(view, R.id.ll_video_camera_close, "field 'llVideoCameraClose'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_video_camera_switch, "field 'llVideoCameraSwitch' and method 'onClick'");
    target.llVideoCameraSwitch = finder.castView(view, R.id.ll_video_camera_switch, "field 'llVideoCameraSwitch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_hangup_call, "field 'llHangupCall' and method 'onClick'");
    target.llHangupCall = finder.castView(view, R.id.ll_hangup_call, "field 'llHangupCall'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_refuse_call, "field 'llRefuseCall' and method 'onClick'");
    target.llRefuseCall = finder.castView(view, R.id.ll_refuse_call, "field 'llRefuseCall'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_answer_call, "field 'llAnswerCall' and method 'onClick'");
    target.llAnswerCall = finder.castView(view, R.id.ll_answer_call, "field 'llAnswerCall'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llComingCall = finder.castView(finder.findRequiredView(source, R.id.ll_coming_call, "field 'llComingCall'"), R.id.ll_coming_call, "field 'llComingCall'");
    // ll_cancel_call has a listener but no field, so unbind has nothing to clear for it; its
    // clicks reach the same onClick case as ll_hangup_call.
    view = finder.findRequiredView(source, R.id.ll_cancel_call, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Sets every bound field to null and does not remove the click listeners. Code that runs after
   * unbind, such as VideoCallActivity.hangUpIfConnected or the system_phone events in onUserEvent,
   * checks a field for null before using it.
   */
  @Override public void unbind(T target) {
    target.flVideoCallControl = null;
    target.svOppositeSurface = null;
    target.svLocalSurface = null;
    target.ivCallDialAvatar = null;
    target.ivCallIncomingAvatar = null;
    target.tvCallDialName = null;
    target.tvCallIncomingName = null;
    target.tvCallState = null;
    target.llBottomContainer = null;
    target.tvNetworkStatus = null;
    target.chronometer = null;
    target.llOpenDoor = null;
    target.llMuteCall = null;
    target.llHangupCallHide = null;
    target.tvVideoCameraClose = null;
    target.llVideoCameraClose = null;
    target.llVideoCameraSwitch = null;
    target.llHangupCall = null;
    target.llRefuseCall = null;
    target.llAnswerCall = null;
    target.llComingCall = null;
  }
}
