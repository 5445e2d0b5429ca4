/*
 * Wires the settings screen's views to the fragment. bind finds each required view in the inflated
 * layout, casts it to the field's declared type and stores it on the target. It also gives every
 * clickable row a debounced listener that calls the target's single onClick, and that method tells
 * the rows apart only by view id. unbind runs when the fragment's view is torn down and nulls each
 * field bind set, so later callbacks can detect a destroyed view with a null check. bind must run
 * after the layout is inflated and before any bound field is read.
 */
package com.dalbenix.smartkeyphone.ui.system;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.hyphenate.easeui.widget.EaseSwitchButton;
import com.renvafen.widget.AppTitleBar;
import com.dalbenix.smartkeyphone.R;

/**
 * The generic bound ties this binder to SystemSettingFragment or a subclass, so every field it
 * writes must stay non-private in that class.
 */
public class SystemSettingFragment$$ViewBinder<T extends SystemSettingFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required: if an id is missing from the layout, ButterKnife's finder throws, and
   * the quoted text names the field or method that needed it in the error message. Lookups run in
   * order, so a failure partway through leaves earlier fields set and later ones null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The title bar gets only a field here; the fragment attaches its back listener itself in
    // initView.
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.titleBar = finder.<AppTitleBar>castView(view, R.id.title_bar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.switch_notification, "field 'notifySwitch'");
    target.notifySwitch = finder.<EaseSwitchButton>castView(view, R.id.switch_notification, "field 'notifySwitch'");
    view = finder.findRequiredView(source, R.id.switch_notification_go_home, "field 'notifyGoHomeSwitch'");
    target.notifyGoHomeSwitch = finder.<EaseSwitchButton>castView(view, R.id.switch_notification_go_home, "field 'notifyGoHomeSwitch'");
    view = finder.findRequiredView(source, R.id.switch_sound, "field 'soundSwitch'");
    target.soundSwitch = finder.<EaseSwitchButton>castView(view, R.id.switch_sound, "field 'soundSwitch'");
    // This row is kept as a field and is also made clickable from the same lookup, because the
    // fragment hides and shows it when notifications are switched off and on.
    view = finder.findRequiredView(source, R.id.rl_switch_sound, "field 'rl_switch_sound' and method 'onClick'");
    target.rl_switch_sound = finder.<RelativeLayout>castView(view, R.id.rl_switch_sound, "field 'rl_switch_sound'");
    // DebouncingOnClickListener lets one click through and then ignores clicks on any such
    // listener until its re-enable, posted to the main thread, has run, so a quick double tap
    // cannot flip a switch twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.switch_vibrate, "field 'vibrateSwitch'");
    target.vibrateSwitch = finder.<EaseSwitchButton>castView(view, R.id.switch_vibrate, "field 'vibrateSwitch'");
    view = finder.findRequiredView(source, R.id.rl_switch_vibrate, "field 'rl_switch_vibrate' and method 'onClick'");
    target.rl_switch_vibrate = finder.<RelativeLayout>castView(view, R.id.rl_switch_vibrate, "field 'rl_switch_vibrate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.switch_speaker, "field 'speakerSwitch'");
    target.speakerSwitch = finder.<EaseSwitchButton>castView(view, R.id.switch_speaker, "field 'speakerSwitch'");
    view = finder.findRequiredView(source, R.id.tv_cache_size, "field 'tvCacheSize'");
    target.tvCacheSize = finder.<TextView>castView(view, R.id.tv_cache_size, "field 'tvCacheSize'");
    view = finder.findRequiredView(source, R.id.switch_delete_msg_when_exit_group, "field 'switch_delete_msg_when_exit_group'");
    target.switch_delete_msg_when_exit_group = finder.<EaseSwitchButton>castView(view, R.id.switch_delete_msg_when_exit_group, "field 'switch_delete_msg_when_exit_group'");
    view = finder.findRequiredView(source, R.id.switch_auto_accept_group_invitation, "field 'switch_auto_accept_group_invitation'");
    target.switch_auto_accept_group_invitation = finder.<EaseSwitchButton>castView(view, R.id.switch_auto_accept_group_invitation, "field 'switch_auto_accept_group_invitation'");
    view = finder.findRequiredView(source, R.id.switch_adaptive_video_encode, "field 'switch_adaptive_video_encode'");
    target.switch_adaptive_video_encode = finder.<EaseSwitchButton>castView(view, R.id.switch_adaptive_video_encode, "field 'switch_adaptive_video_encode'");
    view = finder.findRequiredView(source, R.id.switch_offline_call_push, "field 'switch_offline_call_push'");
    target.switch_offline_call_push = finder.<EaseSwitchButton>castView(view, R.id.switch_offline_call_push, "field 'switch_offline_call_push'");
    view = finder.findRequiredView(source, R.id.switch_shake_open_door, "field 'switchShakeOpenDoor'");
    target.switchShakeOpenDoor = finder.<EaseSwitchButton>castView(view, R.id.switch_shake_open_door, "field 'switchShakeOpenDoor'");
    view = finder.findRequiredView(source, R.id.sb_shake_unlock, "field 'sbShakeUnlock'");
    target.sbShakeUnlock = finder.<SeekBar>castView(view, R.id.sb_shake_unlock, "field 'sbShakeUnlock'");
    // From here on the rows only get a listener and are not stored; the fragment reads and changes
    // the switch fields bound above rather than the rows.
    view = finder.findRequiredView(source, R.id.rl_switch_notification, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_switch_notification_go_home, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_switch_speaker, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_switch_delete_msg_when_exit_group, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_switch_auto_accept_group_invitation, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_switch_adaptive_video_encode, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_switch_offline_call_push, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_black_list, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_clear_cache, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    // Shake-to-open uses the same forwarding as the other toggles; the seek bar bound above gets
    // its change listener from the fragment's initView, not here.
    view = finder.findRequiredView(source, R.id.rl_switch_shake_open_door, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    // The chat-record and wake-service entries go through the same onClick, which opens a confirm
    // dialog or a new screen for them instead of flipping a switch.
    view = finder.findRequiredView(source, R.id.tv_clear_chat_record, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_set_wake_service, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  /**
   * Clears exactly the fields bind assigned; the click listeners stay on the views, which are
   * dropped with the view hierarchy. Asynchronous callbacks in the fragment check for these nulls
   * before touching a view.
   */
  @Override public void unbind(T target) {
    target.titleBar = null;
    target.notifySwitch = null;
    target.notifyGoHomeSwitch = null;
    target.soundSwitch = null;
    target.rl_switch_sound = null;
    target.vibrateSwitch = null;
    target.rl_switch_vibrate = null;
    target.speakerSwitch = null;
    target.tvCacheSize = null;
    target.switch_delete_msg_when_exit_group = null;
    target.switch_auto_accept_group_invitation = null;
    target.switch_adaptive_video_encode = null;
    target.switch_offline_call_push = null;
    target.switchShakeOpenDoor = null;
    target.sbShakeUnlock = null;
  }
}
