/*
 * Binds the voice call screen's views into VoiceCallActivity and routes its buttons to that
 * activity. bind looks up each required view in source by id, casts it to the field's type and
 * stores it on target. Seven clickable views, the six button fields plus ll_cancel_call, all
 * forward to the same target.onClick, which tells them apart by id. unbind undoes the field half
 * of bind by setting the twelve view fields back to null.
 */
package com.hyphenate.chatui.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalbenix.smartkeyphone.R;

public class VoiceCallActivity$$ViewBinder<T extends com.hyphenate.chatui.ui.VoiceCallActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // view is reused for every lookup. Each pair finds a view by id and casts it, and the quoted
    // text names the field or method in the error ButterKnife raises if the view is missing or has
    // the wrong type.
    View view;
    view = finder.findRequiredView(source, R.id.iv_call_avatar, "field 'ivCallAvatar'");
    target.ivCallAvatar = finder.castView(view, R.id.iv_call_avatar, "field 'ivCallAvatar'");
    view = finder.findRequiredView(source, R.id.tv_call_name, "field 'tvCallName'");
    target.tvCallName = finder.castView(view, R.id.tv_call_name, "field 'tvCallName'");
    view = finder.findRequiredView(source, R.id.tv_hangup_text, "field 'tvHangupText'");
    target.tvHangupText = finder.castView(view, R.id.tv_hangup_text, "field 'tvHangupText'");
    view = finder.findRequiredView(source, R.id.chronometer, "field 'chronometer'");
    target.chronometer = finder.castView(view, R.id.chronometer, "field 'chronometer'");
    view = finder.findRequiredView(source, R.id.tv_call_state, "field 'tvCallState'");
    target.tvCallState = finder.castView(view, R.id.tv_call_state, "field 'tvCallState'");
    view = finder.findRequiredView(source, R.id.fl_voice_call_control, "field 'flVoiceCallControl'");
    target.flVoiceCallControl = finder.castView(view, R.id.fl_voice_call_control, "field 'flVoiceCallControl'");
    view = finder.findRequiredView(source, R.id.ll_hangup_call_hide, "field 'llHangupCallHide' and method 'onClick'");
    target.llHangupCallHide = finder.castView(view, R.id.ll_hangup_call_hide, "field 'llHangupCallHide'");
    // DebouncingOnClickListener ignores a click that comes too soon after an earlier one, so a
    // double tap on hang-up or answer does not reach onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_mute_call, "field 'llMuteCall' and method 'onClick'");
    target.llMuteCall = finder.castView(view, R.id.ll_mute_call, "field 'llMuteCall'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_hangup_call, "field 'llHangupCall' and method 'onClick'");
    target.llHangupCall = finder.castView(view, R.id.ll_hangup_call, "field 'llHangupCall'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_hands_free_call, "field 'llHandsFreeCall' and method 'onClick'");
    target.llHandsFreeCall = finder.castView(view, R.id.ll_hands_free_call, "field 'llHandsFreeCall'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_refuse_call, "field 'llRefuseCall' and method 'onClick'");
    target.llRefuseCall = finder.castView(view, R.id.ll_refuse_call, "field 'llRefuseCall'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_answer_call, "field 'llAnswerCall' and method 'onClick'");
    target.llAnswerCall = finder.castView(view, R.id.ll_answer_call, "field 'llAnswerCall'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // ll_cancel_call only gets a listener and no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.ll_cancel_call, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared here. The listeners stay on the views, and code reading these
    // fields after unbind sees null.
    target.ivCallAvatar = null;
    target.tvCallName = null;
    target.tvHangupText = null;
    target.chronometer = null;
    target.tvCallState = null;
    target.flVoiceCallControl = null;
    target.llHangupCallHide = null;
    target.llMuteCall = null;
    target.llHangupCall = null;
    target.llHandsFreeCall = null;
    target.llRefuseCall = null;
    target.llAnswerCall = null;
  }
}
