/*
 * Shows POI search results from the hosting ChatBaiduMapActivity as a vertical list, and passes
 * the tapped row's coordinates and address back to that activity. initData registers the fragment
 * as the activity's POI listener, and initView builds the RecyclerView and its adapter over the
 * items list. Each result list becomes MapSearchItem rows and resets the selection to the first
 * row. The loading view is then hidden and the adapter refreshed. selectedPosition records which
 * row carries the selected flag, so a tap can clear it before flagging the new row.
 */
package com.hyphenate.chatui.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baidu.mapapi.search.core.PoiInfo;
import com.hyphenate.chatui.adapter.MapClassifyAdapter;
import com.renvafen.fragmentation.BaseFragment;
import com.renvafen.utils.JsonUtil;
import com.renvafen.utils.LogUtils;
import com.renvafen.widget.LoadingView;
import com.dalbenix.smartkeyphone.R;
import com.dalbenix.smartkeyphone.bean.MapSearchItem;
import com.dalbenix.smartkeyphone.widget.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 发送地址翻页fragment
 */
public class ChatMapTabFragment extends BaseFragment implements ChatBaiduMapActivity.OnPoiResultListener {
    @Bind(R.id.rv_map_classify)
    RecyclerView rvMapClassify;
    @Bind(R.id.loading_view)
    LoadingView pbLoading;

    private int selectedPosition; // 选中的当前item

    /**
     * Passed to the adapter once in setupRecyclerView, then only cleared and refilled, never
     * reassigned.
     */
    private List<MapSearchItem> items = new ArrayList<>();
    private MapClassifyAdapter adapter;

    private void setupRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(OrientationHelper.VERTICAL);
        rvMapClassify.setLayoutManager(manager);
        rvMapClassify.addItemDecoration(
                new DividerItemDecoration(getActivity(), 0, 1, getResources().getColor(R.color.divider_list)));
        adapter = new MapClassifyAdapter(context, items, R.layout.list_item_map_classify_address);
        rvMapClassify.setAdapter(adapter);
        // Row taps reach onItemClick with the tapped adapter position.
        adapter.setOnItemClickListener(this::onItemClick);
    }

    void onItemClick(View view, int position) {
        // A null item ends the method with the selection unchanged.
        MapSearchItem item = adapter.getItem(position);
        if (item != null) {
            // The old row is unflagged before the new one is flagged. With 0 selected and a tap on
            // 3, row 0 goes false, row 3 true, and selectedPosition becomes 3. Tapping the
            // selected row again clears and resets the same flag, so it stays selected.
            items.get(selectedPosition).setSelected(false);
            item.setSelected(true);
            adapter.notifyDataSetChanged();
            selectedPosition = position;
            LogUtils.i("选择结果: " + item.getName() + "/ " + item.getAddress());
            ((ChatBaiduMapActivity)activity).setSelectedLocation(item.getLatitude(),
                    item.getLongitude(), item.getAddress());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ease_fragment_map_tab;
    }

    /**
     * The activity is cast to ChatBaiduMapActivity, so this fragment only works hosted by it.
     */
    @Override
    protected void initData(Bundle data) {
        ((ChatBaiduMapActivity)activity).setPoiListener(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // This is where the adapter is created, and hideLoading does nothing until it exists.
        setupRecyclerView();
    }

    @Override
    public void onPoiResultList(List<PoiInfo> list) {
        LogUtils.i("getPoiResultList>>>>>>>" + JsonUtil.getInstance().toJson(list));
        // The item list is the adapter's, so it is rebuilt on the UI thread, where the list view
        // reads it.
        activity.runOnUiThread(() -> setPoiItems(list));
    }

    /**
     * Each PoiInfo becomes one row. An empty list leaves the list blank.
     */
    void setPoiItems(List<PoiInfo> list) {
        items.clear();
        // Reset so the next tap clears the flag of the first row of the new list.
        selectedPosition = 0;
        for (PoiInfo poiInfo : list) {
            MapSearchItem item = new MapSearchItem();
            item.setName(poiInfo.name);
            item.setAddress(poiInfo.address);
            item.setLatitude(poiInfo.location.latitude);
            item.setLongitude(poiInfo.location.longitude);
            items.add(item);
        }
        // The rows become visible only here, because hideLoading is also what calls
        // notifyDataSetChanged.
        activity.runOnUiThread(this::hideLoading);
    }

    void hideLoading() {
        // The adapter is null before initView. The views may be unbound by the time the
        // background work ends.
        if (adapter != null && pbLoading != null) {
            pbLoading.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields, which is what hideLoading's pbLoading check detects.
        ButterKnife.unbind(this);
    }
}
