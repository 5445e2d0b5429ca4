/*
 * Runs the chat and door settings screen. loadData copies each stored preference from ChatHelper
 * into its switch and pushes the call-related ones into the chat SDK's call options; onClick flips
 * a switch, stores the new value and, for SDK-backed items, applies it to EMOptions or the call
 * options at once. The go-home notice differs: it is changed through a server request, and its
 * switch moves only when that request succeeds. The cache size is summed off the main thread and
 * shown when ready. initView sets chatSettings and must run before loadData and any click, and
 * loadData sets emOptions, which the group toggles use.
 */
package com.dalbenix.smartkeyphone.ui.system;

import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.chatui.helper.ChatHelper;
import com.hyphenate.chatui.ui.BlacklistFragment;
import com.hyphenate.easeui.widget.EaseSwitchButton;
import com.renvafen.fragmentation.BaseFragment;
import com.renvafen.utils.LogUtils;
import com.renvafen.utils.NetworkUtils;
import com.renvafen.utils.SettingsNavigator;
import com.renvafen.widget.AlertDialogBuilder;
import com.renvafen.widget.AppTitleBar;
import com.dalbenix.smartkeyphone.R;
import com.dalbenix.smartkeyphone.base.BaseObserver;
import com.dalbenix.smartkeyphone.base.HttpClient;
import com.dalbenix.smartkeyphone.base.RxSchedulers;
import com.dalbenix.smartkeyphone.util.CacheUtils;
import com.dalbenix.smartkeyphone.util.ToastUtil;
import com.dalbenix.smartkeyphone.util.UserUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import org.reactivestreams.Publisher;

/**
 * Relies on the base fragment for context, loadingDialog, start, pop and setTitleBarColor, which
 * are used below without being declared here.
 */
public class SystemSettingFragment extends BaseFragment {

    @Bind(R.id.title_bar)
    AppTitleBar titleBar;
    @Bind(R.id.switch_notification)
    EaseSwitchButton notifySwitch;
    @Bind(R.id.switch_notification_go_home)
    EaseSwitchButton notifyGoHomeSwitch;
    @Bind(R.id.switch_sound)
    EaseSwitchButton soundSwitch;
    @Bind(R.id.rl_switch_sound)
    RelativeLayout rl_switch_sound;
    @Bind(R.id.switch_vibrate)
    EaseSwitchButton vibrateSwitch;
    @Bind(R.id.rl_switch_vibrate)
    RelativeLayout rl_switch_vibrate;
    @Bind(R.id.switch_speaker)
    EaseSwitchButton speakerSwitch;
    @Bind(R.id.tv_cache_size)
    TextView tvCacheSize;

    /**
     * 退出群组时是否删除群消息
     */
    @Bind(R.id.switch_delete_msg_when_exit_group)
    EaseSwitchButton switch_delete_msg_when_exit_group;
    /**
     * 邀请确认
     */
    @Bind(R.id.switch_auto_accept_group_invitation)
    EaseSwitchButton switch_auto_accept_group_invitation;
    /**
     * 自适应视频编码
     */
    @Bind(R.id.switch_adaptive_video_encode)
    EaseSwitchButton switch_adaptive_video_encode;
    /**
     * 离线推送通知
     */
    @Bind(R.id.switch_offline_call_push)
    EaseSwitchButton switch_offline_call_push;

    @Bind(R.id.switch_shake_open_door)
    EaseSwitchButton switchShakeOpenDoor;
    @Bind(R.id.sb_shake_unlock)
    SeekBar sbShakeUnlock;

    /**
     * Chat SDK options fetched in loadData; the group-exit and group-invitation toggles write into
     * it directly, so it stays null until loadData has run.
     */
    private EMOptions emOptions;
    /**
     * Shared ChatHelper set in initView; it stores every toggle on this screen, and loadData reads
     * the values back.
     */
    private ChatHelper chatSettings;

    /**
     * 开启或取消回家通知
     *
     * @param userID 当前登录的用户id
     * @param flag   1代表添加，0代表取消
     */
    private void setGoHomeNotification(final String userID, final int flag) {
        // Sends the requested state to the server and leaves the switch alone until a callback
        // arrives. In onSuccess the switch and the stored per-user flag follow the flag value;
        // onFailure only logs; onError shows a toast when a network is available and otherwise
        // opens the system network settings.
        LogUtils.d("用户id: " + userID);
        HttpClient.getInstance()
                .setGoHomeNotification(userID, flag)
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new BaseObserver<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        // Only 0 disables; any other flag value opens the switch and stores true.
                        // The flag is stored even when the screen has gone and the switch is
                        // unbound.
                        if (flag == 0) {
                            // The null check matters because the reply can arrive after
                            // onDestroyView has unbound the views.
                            if (notifyGoHomeSwitch != null) notifyGoHomeSwitch.close();
                            ChatHelper.getInstance().setGoHomeNotify(userID, false);
                        } else {
                            if (notifyGoHomeSwitch != null) notifyGoHomeSwitch.open();
                            ChatHelper.getInstance().setGoHomeNotify(userID, true);
                        }
                    }

                    @Override
                    public void onFailure(String msg, String code) {
                        LogUtils.e("开启或取消通知他回家失败>>>" + msg);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (NetworkUtils.isNetworkAvailable(context)) {
                            ToastUtil.show(context, context.getString(R.string.message_server_unavailable));
                        } else {
                            SettingsNavigator.openNetworkSettings(context);
                        }
                    }
                });
    }



    /**
     * One handler serves every row, and the view id decides the branch. Each plain toggle reads
     * its switch's current state, flips it and stores the opposite value, so the switch is the
     * working copy of the setting while the screen is open.
     */
    @OnClick({R.id.tv_clear_chat_record,
            R.id.rl_switch_notification,
            R.id.rl_switch_sound,
            R.id.rl_switch_vibrate,
            R.id.rl_switch_speaker,
            R.id.rl_switch_notification_go_home,
            R.id.ll_set_wake_service,
            R.id.rl_switch_shake_open_door,
            R.id.rl_switch_delete_msg_when_exit_group,
            R.id.rl_switch_auto_accept_group_invitation,
            R.id.rl_switch_adaptive_video_encode,
            R.id.rl_switch_offline_call_push,
            R.id.ll_black_list,
            R.id.ll_clear_cache})
    public void onClick(View view) {
        switch (view.getId()) {
            // The dialog only asks; clearChatRecords runs from the confirm button, and cancel does
            // nothing.
            case R.id.tv_clear_chat_record:
                // 清空聊天记录
                new AlertDialogBuilder(context)
                        .builder()
                        .setTitle("提示")
                        .setMessage("是否清空所有聊天记录")
                        .setPositiveButton(getString(R.string.confirm), this::clearChatRecords)
                        .setNegativeButton(getString(R.string.cancel), v -> {
                        })
                        .show();
                break;
            case R.id.rl_switch_notification:
                // Turning notifications off also hides the sound and vibrate rows, and turning
                // them on shows the rows again; the stored sound and vibrate values are left
                // unchanged either way.
                if (notifySwitch.isOpened()) {
                    notifySwitch.close();
                    rl_switch_sound.setVisibility(View.GONE);
                    rl_switch_vibrate.setVisibility(View.GONE);
                    chatSettings.setNotificationEnabled(false);
                } else {
                    notifySwitch.open();
                    rl_switch_sound.setVisibility(View.VISIBLE);
                    rl_switch_vibrate.setVisibility(View.VISIBLE);
                    chatSettings.setNotificationEnabled(true);
                }
                break;
            case R.id.rl_switch_sound:
                if (soundSwitch.isOpened()){
                    soundSwitch.close();
                    chatSettings.setSoundEnabled(false);
                }else {
                    soundSwitch.open();
                    chatSettings.setSoundEnabled(true);
                }

                break;
            case R.id.rl_switch_vibrate:
                if (vibrateSwitch.isOpened()){
                    vibrateSwitch.close();
                    chatSettings.setVibrateEnabled(false);
                }else {
                    vibrateSwitch.open();
                    chatSettings.setVibrateEnabled(true);
                }
                break;
            case R.id.rl_switch_speaker:
                if (speakerSwitch.isOpened()){
                    speakerSwitch.close();
                    chatSettings.setSpeakerEnabled(false);
                }else {
                    speakerSwitch.open();
                    chatSettings.setSpeakerEnabled(true);
                }
                break;
            // Unlike the other toggles, this branch does not flip the switch. An open switch sends
            // flag 0 to turn the notice off and a closed one sends 1, and only the success
            // callback moves the switch. Two taps before the reply therefore send the same flag
            // twice.
            case R.id.rl_switch_notification_go_home:
                final String userID = UserUtils.getUsername();
                if (notifyGoHomeSwitch.isOpened()){
                    setGoHomeNotification(userID, 0);
                }else {
                    setGoHomeNotification(userID, 1);
                }
                break;
            // This row and the blacklist row push a new fragment with start instead of toggling
            // anything.
            case R.id.ll_set_wake_service:
                start(new WakeServiceFragment());
                break;
            case R.id.rl_switch_shake_open_door:
                if (switchShakeOpenDoor.isOpened()){
                    switchShakeOpenDoor.close();
                    chatSettings.setShakeOpenDoor(false);
                }else {
                    switchShakeOpenDoor.open();
                    chatSettings.setShakeOpenDoor(true);
                }
                break;
            // Group options are written both to ChatHelper storage and to emOptions, so the
            // running chat client's options match the stored value at once.
            case R.id.rl_switch_delete_msg_when_exit_group: // 退出群组时是否删除群消息
                if (switch_delete_msg_when_exit_group.isOpened()) {
                    switch_delete_msg_when_exit_group.close();
                    chatSettings.setDeleteMsgWhenExitGroup(false);
                    emOptions.setDeleteMessagesAsExitGroup(false);
                } else {
                    switch_delete_msg_when_exit_group.open();
                    chatSettings.setDeleteMsgWhenExitGroup(true);
                    emOptions.setDeleteMessagesAsExitGroup(true);
                }
                break;
            case R.id.rl_switch_auto_accept_group_invitation: //邀请确认
                if (switch_auto_accept_group_invitation.isOpened()) {
                    switch_auto_accept_group_invitation.close();
                    chatSettings.setAutoAcceptGroupInvitation(false);
                    emOptions.setAutoAcceptGroupInvitation(false);
                } else {
                    switch_auto_accept_group_invitation.open();
                    chatSettings.setAutoAcceptGroupInvitation(true);
                    emOptions.setAutoAcceptGroupInvitation(true);
                }
                break;
            // The switch stands for adaptive encoding, and the call options express it the other
            // way round: switch on turns fixed resolution off, and switch off turns it on.
            case R.id.rl_switch_adaptive_video_encode: // 自适应视频编码
                if (switch_adaptive_video_encode.isOpened()) {
                    switch_adaptive_video_encode.close();
                    chatSettings.setAdaptiveVideoEncode(false);
                    EMClient.getInstance().callManager().getCallOptions().enableFixedVideoResolution(true);
                } else {
                    switch_adaptive_video_encode.open();
                    chatSettings.setAdaptiveVideoEncode(true);
                    EMClient.getInstance().callManager().getCallOptions().enableFixedVideoResolution(false);
                }
                break;
            case R.id.rl_switch_offline_call_push: // 离线推送通知
                // Push-if-offline for calls follows the switch directly; the stored value and the
                // call option are set together.
                if (switch_offline_call_push.isOpened()) {
                    switch_offline_call_push.close();
                    chatSettings.setOfflineCallPush(false);
                    EMClient.getInstance().callManager().getCallOptions()
                            .setIsSendPushIfOffline(false);
                } else {
                    switch_offline_call_push.open();
                    chatSettings.setOfflineCallPush(true);
                    EMClient.getInstance().callManager().getCallOptions()
                            .setIsSendPushIfOffline(true);
                }
                break;
            case R.id.ll_black_list: //黑名单页面
                start(new BlacklistFragment());
                break;
            case R.id.ll_clear_cache://清除缓存
                // The loading dialog is shown and dismissed within this one call, because the
                // deletion below has no scheduler and runs on the main thread before
                // calculateCacheSize starts.
                loadingDialog.show("正在清理...");
                // CacheUtils is cleared first; then the files under the app's cache directory are
                // removed.
                CacheUtils.clearAll();
                // Walks one level down. Each top-level file is deleted, and for each top-level
                // directory its direct children are deleted. A directory two levels deep only gets
                // a delete call, which File.delete carries out only if it is already empty, and
                // the top-level directories themselves are never emitted, so they stay.
                Flowable.just(new File(context.getCacheDir().getPath()))
                        .map(dir -> dir.listFiles())
                        .flatMap(new Function<File[], Publisher<File>>() {
                            @Override
                            public Publisher<File> apply(File[] files) throws Exception {
                                return Flowable.fromArray(files);
                            }
                        })
                        .flatMap(new Function<File, Publisher<File>>() {
                            @Override
                            public Publisher<File> apply(File file) throws Exception {
                                if (file.isDirectory()) {
                                    return Flowable.fromArray(file.listFiles());
                                }
                                return Flowable.just(file);
                            }
                        })
                        .subscribe(file -> file.delete());
                // Recalculates after the deletion has finished, so the figure shown reflects
                // whatever remained in the cache directory.
                calculateCacheSize();
                Glide.get(context).clearMemory(); //清理内存缓存
                loadingDialog.dismiss();
                ToastUtil.show(context,"清理缓存成功!");
                //点击清除缓存，需要将其缓存的物品清楚掉
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound fields; the cache-size and go-home callbacks that may arrive later check
        // for null before using them.
        ButterKnife.unbind(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_system_settings;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleBarColor(R.color.title_bar_color);

        // Tapping the title bar's left area pops this fragment off the stack.
        titleBar.setLeftLayoutClickListener(this::goBack);

        // Must be assigned here, before loadData, which reads every setting through it.
        chatSettings = ChatHelper.getInstance();

        sbShakeUnlock.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Maps the slider position to a sensitivity using integer division: progress 0
                    // gives 25, 25 gives 20, 100 gives 5, and 7 gives 118/5 = 23. Only user drags
                    // are stored, so the setProgress call in loadData does not write a value back.
                    chatSettings.setShakeSensitivity((125 - progress) / 5);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        super.loadData(savedInstanceState);

        // Fetched here rather than in initView; the group toggles in onClick depend on it.
        emOptions = EMClient.getInstance().getOptions();

        final String userID = UserUtils.getUsername();
        // The go-home flag is stored per user id, so it is read for the logged-in user.
        if (ChatHelper.getInstance().isGoHomeNotify(userID)) {
            notifyGoHomeSwitch.open();
        } else {
            notifyGoHomeSwitch.close();
        }
        // With notifications off, the sound and vibrate rows are hidden, matching what onClick
        // does when notifications are switched off.
        if (chatSettings.isNotificationEnabled()){
            notifySwitch.open();
        }else {
            notifySwitch.close();
            rl_switch_sound.setVisibility(View.GONE);
            rl_switch_vibrate.setVisibility(View.GONE);
        }

        if (chatSettings.isSoundEnabled()){
            soundSwitch.open();
        }else {
            soundSwitch.close();
        }
        if (chatSettings.isVibrateEnabled()){
            vibrateSwitch.open();
        }else {
            vibrateSwitch.close();
        }
        if (chatSettings.isSpeakerEnabled()){
            speakerSwitch.open();
        }else {
            speakerSwitch.close();
        }
        if (chatSettings.isDeleteMsgWhenExitGroup()) {
            switch_delete_msg_when_exit_group.open();
        } else {
            switch_delete_msg_when_exit_group.close();
        }
        if (chatSettings.isAutoAcceptGroupInvitation()) {
            switch_auto_accept_group_invitation.open();
        } else {
            switch_auto_accept_group_invitation.close();
        }
        // The call options are set from the stored values on every load, not only displayed, so
        // the SDK follows storage even if nothing is tapped.
        if (chatSettings.isAdaptiveVideoEncode()) {
            switch_adaptive_video_encode.open();
            EMClient.getInstance().callManager().getCallOptions()
                    .enableFixedVideoResolution(false);
        } else {
            switch_adaptive_video_encode.close();
            EMClient.getInstance().callManager().getCallOptions()
                    .enableFixedVideoResolution(true);
        }
        if (chatSettings.isOfflineCallPush()) {
            switch_offline_call_push.open();
            EMClient.getInstance().callManager().getCallOptions()
                    .setIsSendPushIfOffline(true);
        } else {
            switch_offline_call_push.close();
            EMClient.getInstance().callManager().getCallOptions()
                    .setIsSendPushIfOffline(false);
        }
        if (chatSettings.isShakeOpenDoor()) {
            switchShakeOpenDoor.open();
        } else {
            switchShakeOpenDoor.close();
        }

        // Inverse of the slider mapping in initView: a stored sensitivity of 5 gives progress 100.
        // Because the forward mapping divides by 5, a dragged progress of 7 is stored as 23 and
        // reloads as (25 - 23) * 5 = 10, so reloaded positions land on multiples of 5.
        sbShakeUnlock.setProgress((25 - chatSettings.getShakeSensitivity()) * 5);

        calculateCacheSize();
    }

    /**
     * 计算出App缓存的大小
     */
    private void calculateCacheSize() {
        // Placeholder text until showCacheSize receives the total. Listing and summing run on the
        // IO scheduler, and the result is delivered on the main thread, where the text view may be
        // touched.
        tvCacheSize.setText("正在计算...");

        // 获取到缓存的根目录
        Flowable.just(new File(context.getCacheDir().getPath()))
                // listFiles:获取该目录下的所有文件和文件夹
                .map(dir -> dir.listFiles())
                .flatMap(new Function<File[], Publisher<File>>() {
                    @Override
                    public Publisher<File> apply(File[] files) throws Exception {
                        // 将数据转化为事件队列
                        return Flowable.fromArray(files);
                    }
                })
                .flatMap(new Function<File, Publisher<File>>() {
                    @Override
                    public Publisher<File> apply(File file) throws Exception {
                        // 若是文件夹就展开其中的文件，
                        // 不是就将数据流向下传递
                        if (file.isDirectory()) {
                            // Same one-level walk as the clear path: a directory's children are
                            // emitted without going deeper, so for a subdirectory two levels down
                            // its own length() is added, not the sizes of its contents.
                            return Flowable.fromArray(file.listFiles());
                        }
                        return Flowable.just(file);
                    }
                })
                // 将当前的文件返回成文件大小
                .map(file -> file.length())
                // 将所有数据流向下传递并处理成一个最终值
                .reduce(0L, (total, size) -> total + size)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showCacheSize);
    }

    /**
     * Runs on the main thread. The null check skips the update when the view was destroyed before
     * the sum finished, and formatFileSize turns the byte count into readable size text.
     */
    void showCacheSize(Long totalSize) throws Exception {
        if (tvCacheSize != null) {
            String cacheSize = Formatter.formatFileSize(context, totalSize);
            tvCacheSize.setText(cacheSize);
        }
    }

    /**
     * Uses UserUtils.getServiceUsername, a different getter from the getUsername used for the
     * go-home notice, as the conversation id. The second argument, true, also removes that
     * conversation's stored messages. The dialog is shown and dismissed around this synchronous
     * call.
     */
    void clearChatRecords(View view) {
        loadingDialog.show("清除中...");
        String userID = UserUtils.getServiceUsername();
        EMClient.getInstance().chatManager().deleteConversation(userID, true);
        loadingDialog.dismiss();
    }

    /**
     * Back action for the title bar; it pops this fragment off the stack.
     */
    void goBack(View view) {
        pop();
    }



}
