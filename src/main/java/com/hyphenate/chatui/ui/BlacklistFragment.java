/*
 * Shows the blacklisted usernames as a sorted list and lets a long press remove one entry.
 * loadData reads the names from the chat SDK's contact manager and sorts them. It then either
 * shows the empty state or hands the list to a BlacklistAdapter. The context menu registered in
 * initView leads through onContextItemSelected to removeFromBlacklist, which runs the server call
 * on a worker thread and updates the overlay and adapter back on the UI thread. usernames and
 * adapter are shared by these steps, and onDestroyView clears usernames along with the bound
 * views.
 */
package com.hyphenate.chatui.ui;

import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chatui.adapter.BlacklistAdapter;
import com.hyphenate.exceptions.HyphenateException;
import com.renvafen.fragmentation.BaseFragment;
import com.renvafen.widget.AppTitleBar;
import com.renvafen.widget.LoadingDataView;
import com.dalbenix.smartkeyphone.R;
import com.dalbenix.smartkeyphone.util.CollectionUtils;
import com.dalbenix.smartkeyphone.util.TaskExecutor;
import com.dalbenix.smartkeyphone.util.ToastUtil;

import java.util.Collections;
import java.util.List;

/**
 * 黑名单列表
 */
public class BlacklistFragment extends BaseFragment {

    @Bind(R.id.title_bar)
    AppTitleBar titleBar;
    @Bind(R.id.fl_loading_data)
    LoadingDataView flLoadingData;
    @Bind(R.id.lv_black_list)
    ListView lvBlackList;

    /**
     * Names from the chat SDK, sorted in place by loadData. Context-menu row positions index into
     * this list, and it is null after onDestroyView.
     */
    private List<String> usernames;
    /**
     * Stays null when loadData finds no blacklisted names, because that method returns before
     * creating it.
     */
    private BlacklistAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_black_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleBarColor(R.color.title_bar_color);
        titleBar.setLeftLayoutClickListener(view -> onBackClick(view));
        flLoadingData.setEmptyDataTitle("暂无黑名单哦!");
        // Registering the list makes a long press on a row open the menu built in
        // onCreateContextMenu, whose choice then arrives in onContextItemSelected.
        registerForContextMenu(lvBlackList);
    }

    void onBackClick(View view) {
        pop();
    }


    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        activity.getMenuInflater().inflate(R.menu.em_remove_from_blacklist,
                menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.remove_blacklist:
                // menuInfo.position is the pressed row and matches an index in usernames because
                // the adapter was built from that same sorted list. The guard skips the lookup
                // when the list is null or empty.
                if (!CollectionUtils.isEmpty(usernames)) {
                    AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
                    //移除黑名单
                    removeFromBlacklist(usernames.get(menuInfo.position));
                }
                break;
        }

        // Returns true for every item, so the selection is treated as handled here even when it
        // was not the remove action.
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls titleBar, flLoadingData and lvBlackList, which is why the success
        // callback in removeFromBlacklist checks flLoadingData before using it.
        ButterKnife.unbind(this);
        usernames = null;
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        super.loadData(savedInstanceState);
        usernames = EMClient.getInstance().contactManager().getBlackListUsernames();

        // Example: a null or empty result sets state 3 and leaves the list without an adapter. A
        // result of [zoe, amy] is sorted to [amy, zoe], so rows appear in alphabetical order.
        if (usernames == null || usernames.size() <= 0) {
            // empty state
            flLoadingData.setState(3);
            return;
        }

        Collections.sort(usernames);
        // hide the loading view
        flLoadingData.setState(5);
        adapter = new BlacklistAdapter(context, usernames, R.layout.ease_row_black_list_item);
        lvBlackList.setAdapter(adapter);
    }

    /**
     * remove from blacklist
     *
     * @param tobeRemoveUser
     */
    private void removeFromBlacklist(final String tobeRemoveUser) {
        // The loading dialog stays up until one of the two UI-thread callbacks below hides it,
        // either after success or after a HyphenateException.
        activity.showLoading(getString(R.string.be_removing));
        TaskExecutor.getInstance().execute(new Runnable() {
            public void run() {
                try {
                    // removeUserFromBlackList blocks on the network, so it runs on the
                    // TaskExecutor thread. The adapter, the overlay and toasts are touched only
                    // inside runOnUiThread.
                    EMClient.getInstance().contactManager().removeUserFromBlackList(tobeRemoveUser);
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            activity.hideLoading();
                            // The row is dropped only after the server confirmed the removal; on
                            // failure the list stays as it was. A screen already left shows nothing.
                            adapter.remove(tobeRemoveUser);
                            if (flLoadingData != null && CollectionUtils.isEmpty(usernames)) {
                                flLoadingData.setState(3);
                            }
                        }
                    });
                } catch (HyphenateException e) {
                    e.printStackTrace();
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            activity.hideLoading();
                            ToastUtil.show(context, context.getString(R.string.Removed_from_the_failure));
                        }
                    });

                }
            }
        });
    }

}
