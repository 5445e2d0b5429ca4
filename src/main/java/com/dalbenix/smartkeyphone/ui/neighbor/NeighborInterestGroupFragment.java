/*
 * Shows the current user's recommended groups as a paged list, fetched from the presenter in pages
 * of "10" and keyed by the recommended time of the last loaded item. First display,
 * pull-to-refresh, the loading view's retry and load-more all call loadRecommendedGroups. Results
 * arrive through onGroupsLoaded or a failure callback, which update the shared friendGroups list,
 * the loading-view state and the list adapter. Tapping a row opens a full-screen detail popup that
 * dims the activity window until it closes and can post a join-verification screen over EventBus.
 */
package com.dalbenix.smartkeyphone.ui.neighbor;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.renvafen.adapter.recyclerview.RecyclerAdapter;
import com.renvafen.adapter.wrapper.LoadMoreAdapter;
import com.renvafen.fragmentation.anim.DefaultNoAnimator;
import com.renvafen.fragmentation.anim.FragmentAnimator;
import com.renvafen.pullrefresh.PullRefreshCallback;
import com.renvafen.pullrefresh.PullRefreshLayout;
import com.renvafen.utils.LogUtils;
import com.renvafen.utils.ScreenAdapter;
import com.renvafen.utils.StringUtils;
import com.renvafen.utils.ViewUtils;
import com.renvafen.widget.LoadingDataView;
import com.dalbenix.smartkeyphone.R;
import com.dalbenix.smartkeyphone.adapter.GroupListAdapter;
import com.dalbenix.smartkeyphone.base.BasePresenter;
import com.dalbenix.smartkeyphone.base.MVPBaseFragment;
import com.dalbenix.smartkeyphone.bean.RecommendedGroups;
import com.dalbenix.smartkeyphone.bean.event.StartBrotherEvent;
import com.dalbenix.smartkeyphone.ui.contacts.AddGroupVerifyFragment;
import com.dalbenix.smartkeyphone.util.CollectionUtils;
import com.dalbenix.smartkeyphone.util.UserUtils;
import com.dalbenix.smartkeyphone.widget.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 邻里推荐兴趣群
 */
public class NeighborInterestGroupFragment extends MVPBaseFragment implements
		RecyclerAdapter.OnItemClickListener, LoadingDataView.OnRefreshDataListener,
			NeighborInterestGroupContract.PopupBackgroundListener {

	@Bind(R.id.rv_neighbor_interest_group)
	RecyclerView rvNeighborInterestGroup;

	@Bind(R.id.pr_layout)
	PullRefreshLayout prLayout;

	@Bind(R.id.fl_loading_data)
	LoadingDataView flLoadingData;

	/**
	 * showGroups hands this list to the adapter once; onGroupsLoaded changes it in place with
	 * clear and addAll rather than reassigning it, and later showGroups calls only notify the
	 * wrapper.
	 */
	private List<RecommendedGroups.FriendGroupsBean> friendGroups = new ArrayList<>();
	private GroupListAdapter groupAdapter;

	/**
	 * Load-more wrapper set as the RecyclerView's adapter; it stays null until the first non-empty
	 * page arrives, and footer error and no-more states go through it.
	 */
	private LoadMoreAdapter wrappedAdapter;
	private PopupWindow popupWindow;
	private WindowManager.LayoutParams windowParams;
	/**
	 * Set only by showGroupInfoPopup, so setPopupBackground ignores any drawable that arrives
	 * before a popup has been shown.
	 */
	private RelativeLayout topLayout = null;

	/**
	 * Paging cursor: null asks for the first page, and loadMore sets it to the last item's
	 * recommended time.
	 */
	private String lastRecommendedTime;
	/**
	 * Tells onGroupsLoaded whether to append or replace, and whether an empty reply shows the
	 * no-more footer or the empty state.
	 */
	private boolean loadingMore = false;

	public static NeighborInterestGroupFragment newInstance(Bundle args) {
		NeighborInterestGroupFragment fragment = new NeighborInterestGroupFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_neighbor_interest_group;
	}

	@Override
	protected BasePresenter createPresenter() {
		return newPresenter();
	}

	/**
	 * The other methods cast presenter back to NeighborInterestGroupPresenter, so this must return
	 * that type.
	 */
	protected NeighborInterestGroupPresenter newPresenter() {
		return new NeighborInterestGroupPresenter(context, this);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.unbind(this);
		// A new view gets a new list and builds its own adapter on the next load.
		friendGroups = new ArrayList<>();
		groupAdapter = null;
		// With the cursor cleared, the next lazy load fetches the first page again.
		lastRecommendedTime = null;
	}

	@Override
	public void onLazyInitView(Bundle savedInstanceState) {
		super.onLazyInitView(savedInstanceState);

		// lastRecommendedTime is null here for a fresh view, so this requests the first page.
		String userId = UserUtils.getUserId();
		((NeighborInterestGroupPresenter) presenter).loadRecommendedGroups(userId, "10", lastRecommendedTime, "1",
				true);
	}

	@Override
	protected void refreshData() {
		super.refreshData();

		// Both are reset before the request so that onGroupsLoaded replaces the list rather than
		// appending to it.
		loadingMore = false;
		lastRecommendedTime = null;

		String userId = UserUtils.getUserId();
		((NeighborInterestGroupPresenter) presenter).loadRecommendedGroups(userId, "10", lastRecommendedTime, "1",
				true);
	}

	@Override
	protected void loadMore() {
		super.loadMore();

		loadingMore = true;
		// Needs at least one loaded item, because get(size - 1) on an empty list throws. With 10
		// items loaded, the cursor becomes item 9's recommended time.
		lastRecommendedTime = friendGroups.get(friendGroups.size() - 1)
				.getRecommendedTime();
		LogUtils.d("加载第： " + lastRecommendedTime + "创建时间..................");

		String userId = UserUtils.getUserId();
		((NeighborInterestGroupPresenter) presenter).loadRecommendedGroups(userId, "10", lastRecommendedTime, "1",
				true);
	}

	/**
	 * Rows that are already loaded stay visible; state 4 replaces the list only when nothing is
	 * loaded.
	 */
	@Override
	public void onNetworkFailure() {
		prLayout.stopRefresh();
		showErrorView(wrappedAdapter);

		if (CollectionUtils.isEmpty(friendGroups)) {
			flLoadingData.setState(4);
		}

		ViewUtils.showNetworkError(activity);
	}

	/**
	 * Same as a network failure but with state 2 and no network-error message.
	 */
	@Override
	public void onServerFailure() {
		prLayout.stopRefresh();
		showErrorView(wrappedAdapter);

		if (CollectionUtils.isEmpty(friendGroups)) {
			flLoadingData.setState(2);
		}
	}

	@Override
	public void setPopupBackground(Drawable drawable) {
		if (topLayout != null) {
			topLayout.setBackgroundDrawable(drawable);
		}
	}

	@Override
	protected FragmentAnimator createFragmentAnimator() {
		return new DefaultNoAnimator();
	}

	/**
	 * Pull-to-refresh goes through refreshData, so a pull always restarts from the first page.
	 */
	@Override
	protected void initView(Bundle savedInstanceState) {
		flLoadingData.setEmptyDataTitle("还没有推荐群哦!");
		flLoadingData.setOnRefreshDataListener(this);

		prLayout.setPullRefreshListener(new PullRefreshCallback.PullRefreshListener() {
			@Override
			public void onRefresh() {
				super.onRefresh();
				refreshData();
			}
		});
	}

	void dismissPopup(View view) {
		popupWindow.dismiss();
	}

	/**
	 * position indexes groupAdapter's items; a null item opens no popup.
	 */
	@Override
	public void onItemClick(View view, int position) {
		RecommendedGroups.FriendGroupsBean item = groupAdapter
					.getItem(position);
		if (item != null) {
			LogUtils.d("群组名称: " + item.getGroupName());
			showGroupInfoPopup(view, item);
		}
	}

	/**
	 * Builds a new popup on each tap and fills it from the item.
	 */
	private void showGroupInfoPopup(View view, RecommendedGroups.FriendGroupsBean item) {
		final View contentView = ViewUtils.inflate(activity,
				R.layout.pop_neighbor_group_info_view);

		ScreenAdapter.adapt(contentView);

		popupWindow = new PopupWindow(contentView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		// Dims the whole activity window to half alpha; the dismiss listener set at the end resets
		// it.
		windowParams = activity.getWindow().getAttributes();
		windowParams.alpha = 0.5f;
		activity.getWindow().setAttributes(windowParams);
		topLayout = (RelativeLayout) contentView.findViewById(R.id.rl_group_top);
		contentView.findViewById(R.id.iv_close_view).setOnClickListener(v -> dismissPopup(v));

		ImageView ivNeighborGroupAvatar = (ImageView) contentView
				.findViewById(R.id.iv_neighbor_group_avatar);
		ImageView ivGroupOwnerAvatar = (ImageView) contentView
				.findViewById(R.id.iv_group_owner_avatar);
		ImageView ivGroupInfoAdd = (ImageView) contentView
				.findViewById(R.id.iv_group_info_add);
		// getIsJoined must not be null, since trim is called on it. With "0" the add icon starts
		// the join flow; any other value shows the joined icon with no click handler.
		if ("0".equals(item.getIsJoined().trim())) {
			ivGroupInfoAdd.setOnClickListener(v -> onJoinClick(item, v));
		} else {
			ivGroupInfoAdd.setImageResource(R.drawable.ic_group_has_joined);
		}

		TextView tvGroupInfo = (TextView) contentView
				.findViewById(R.id.tv_group_info);
		TextView tvGroupName = (TextView) contentView
				.findViewById(R.id.tv_group_name);
		TextView tvGroupCreateTime = (TextView) contentView
				.findViewById(R.id.tv_group_create_time);

		// Returning false leaves each touch unconsumed.
		contentView.setOnTouchListener((v, event) -> false);
		String groupUrl = item.getGroupImgUrl();
		if (StringUtils.isNotEmpty(groupUrl)) {
			ViewUtils.loadImage(context, ivNeighborGroupAvatar, groupUrl,
					R.drawable.ic_neighbor_group_avatar);

			// 布局完成后按顶部区域尺寸加载背景图
			ViewTreeObserver vto = topLayout.getViewTreeObserver();
			// Waiting for layout gives topLayout a real width and height to pass to
			// loadBackground.
			ViewTreeObserver.OnGlobalLayoutListener listener = () -> loadBackgroundImage(groupUrl);
			vto.addOnGlobalLayoutListener(listener);
		}

		List<RecommendedGroups.FriendGroupsBean.TuserBean> tUsers = item
					.getTuser();
		// Only the first tuser's photo is used as the owner avatar; otherwise the layout's own
		// image stays.
		if (tUsers != null && tUsers.size() > 0 && tUsers.get(0).getPhotoUrl() != null) {
			ViewUtils.loadImage(activity, ivGroupOwnerAvatar, tUsers.get(0).
					getPhotoUrl(), R.drawable.ic_user_avatar_default);
		}

		if (StringUtils.isNotEmpty(item.getIntroduce())) {
			tvGroupInfo.setText(item.getIntroduce());
		} else {
			tvGroupInfo.setText("不错的一个群");
		}

		if (item.getCreateDate() != null) {
			// The create date is inserted into the neighbor_group_create_time format string.
			tvGroupCreateTime.setText(String.format(getString(R.string.neighbor_group_create_time),
					item.getCreateDate()));
		}

		tvGroupName.setText(item.getGroupName());

		popupWindow.showAtLocation(view, Gravity.TOP, 0, 0);

		// Whether the popup closes by the close icon or by joining, this listener puts the window
		// alpha back.
		popupWindow.setOnDismissListener(() -> restoreWindowAlpha());
	}

	/**
	 * Dismissing first restores the window alpha before the verification screen is posted with the
	 * group's id.
	 */
	void onJoinClick(RecommendedGroups.FriendGroupsBean item, View view) {
		popupWindow.dismiss();

		Bundle bundle = new Bundle();
		bundle.putString("groupId", item.getGroupId());
		EventBus.getDefault().post(new StartBrotherEvent(AddGroupVerifyFragment.newInstance(bundle)));
	}

	/**
	 * Example: a refresh that returns 10 groups clears the list, adds them and resets the adapter;
	 * a following load-more that returns 10 more appends them for 20 in total and notifies the
	 * wrapper. An empty reply shows the no-more footer during load-more and state 3 otherwise.
	 */
	@Override
	public void onGroupsLoaded(RecommendedGroups response) {
		prLayout.stopRefresh();
		List<RecommendedGroups.FriendGroupsBean> groups = response
				.getFriendGroups();
		if (CollectionUtils.isNotEmpty(groups)) {
			flLoadingData.setState(5);

			if (loadingMore) {
				this.friendGroups.addAll(groups);
			} else {
				this.friendGroups.clear();
				this.friendGroups.addAll(groups);
				refreshAdapter(wrappedAdapter);
			}

			showGroups(this.friendGroups);
		} else {
			// 没有更多的数据了
			if (loadingMore) {
				showNoMoreView(wrappedAdapter);
			} else {
				flLoadingData.setState(3);
			}
		}
	}

	/**
	 * Logs the message, then reacts like a server failure: stops the refresh, shows the footer
	 * error and sets state 2 only when nothing is loaded.
	 */
	@Override
	public void onLoadFailure(String message) {
		LogUtils.e("获取后台推荐的群组失败>>>>>>>" + message);
		prLayout.stopRefresh();
		showErrorView(wrappedAdapter);

		if (CollectionUtils.isEmpty(friendGroups)) {
			flLoadingData.setState(2);
		}
	}

	/**
	 * Unlike refreshData, this retry keeps the current cursor and loadingMore flag, so it repeats
	 * the request that failed.
	 */
	@Override
	public void onRefreshData() {
		flLoadingData.setState(1);

		String userId = UserUtils.getUserId();
		((NeighborInterestGroupPresenter) presenter).loadRecommendedGroups(userId, "10", lastRecommendedTime, "1",
				true);
	}

	/**
	 * The first call sets up the layout manager, the divider, the load-more wrapper and the click
	 * listener; later calls only notify the wrapper of the list changed in place.
	 */
	private void showGroups(List<RecommendedGroups.FriendGroupsBean> items) {
		if (groupAdapter == null) {
			groupAdapter = new GroupListAdapter(context, items,
					R.layout.list_item_neighbor_group_more);

			initLayoutManager(rvNeighborInterestGroup, LinearLayoutManager.VERTICAL);
			rvNeighborInterestGroup.addItemDecoration(new DividerItemDecoration(
					activity, 0, 1,
					activity.getResources().getColor(R.color.divider_list)));

			wrappedAdapter = wrapAdapter(groupAdapter, rvNeighborInterestGroup);
			rvNeighborInterestGroup.setAdapter(wrappedAdapter);

			groupAdapter.setOnItemClickListener(this);
		} else {
			wrappedAdapter.notifyDataSetChanged();
		}
	}

	void loadBackgroundImage(String url) {
		((NeighborInterestGroupPresenter) presenter).loadBackground(url, topLayout.getWidth(), topLayout.getHeight());
	}

	/**
	 * Reuses the window attributes captured when the popup was shown.
	 */
	void restoreWindowAlpha() {
		windowParams.alpha = 1.0f;
		activity.getWindow().setAttributes(windowParams);
	}
}
