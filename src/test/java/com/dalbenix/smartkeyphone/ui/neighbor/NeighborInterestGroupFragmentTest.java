/*
 * Tests the recommended-interest-group list against AppServer. setUp stores user id u1 and writes
 * a 16x16 PNG whose path becomes every group's image. seed adds numbered groups with later
 * recommended times for higher numbers, and open starts the fragment and waits for the spinner.
 * Tests cover the group popup with its blurred header and join flow, paging through the footer and
 * pull-to-refresh. They also cover reloading after the view is recreated, and the empty,
 * server-failure and network-failure states with tap-to-retry.
 */
package com.dalbenix.smartkeyphone.ui.neighbor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalbenix.smartkeyphone.AppTestRunner;
import com.dalbenix.smartkeyphone.R;
import com.dalbenix.smartkeyphone.Screens;
import com.dalbenix.smartkeyphone.bean.RecommendedGroups;
import com.dalbenix.smartkeyphone.server.AppServer;
import com.dalbenix.smartkeyphone.ui.MainActivity;
import com.dalbenix.smartkeyphone.ui.contacts.AddGroupVerifyFragment;
import com.dalbenix.smartkeyphone.util.SpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(AppTestRunner.class)
public class NeighborInterestGroupFragmentTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private AppServer server;
    private ActivityController<MainActivity> controller;
    private String image;

    @Before
    public void setUp() throws Exception {
        server = new AppServer().start();
        // The fragment is expected to take the user id from SpUtil; the error test later blanks
        // it.
        SpUtil.getInstance().putValue("userId", "u1");
        File file = folder.newFile("group.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes a real, decodable PNG, so the popup has an actual image to load and blur.
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        image = file.getAbsolutePath();
    }

    @After
    public void tearDown() {
        if (controller != null) controller.destroy();
        server.stop();
    }

    private void seed(String userId, int count) {
        for (int i = 1; i <= count; i++) {
            RecommendedGroups.FriendGroupsBean group = new RecommendedGroups.FriendGroupsBean();
            group.setGroupId("g" + i);
            group.setGroupName("Group " + i);
            group.setGroupImgUrl(image);
            group.setIsJoined("0");
            group.setCreateDate("2026-01-01");
            // %02d pads the day, so group i gets a later time than group i - 1 and the highest
            // number is the newest.
            group.setRecommendedTime(String.format("2026-12-%02d 10:00:00", i));
            server.addRecommendedGroup(userId, group);
        }
    }

    private RecyclerView open() throws Exception {
        controller = Screens.open(NeighborInterestGroupFragment.class, null);
        View loading = controller.get().findViewById(R.id.pb_loading_data);
        Screens.idleUntil(() -> loading.getVisibility() != View.VISIBLE);
        return (RecyclerView) controller.get().findViewById(R.id.rv_neighbor_interest_group);
    }

    private static String footer(RecyclerView list) {
        list.measure(0, 0);
        // A very tall layout binds every row, including the footer whose binding starts the next
        // page load; the method returns null when the footer is not laid out.
        list.layout(0, 0, 480, 20000);
        TextView footer = (TextView) list.findViewById(R.id.tv_load_more_footer);
        return footer == null ? null : footer.getText().toString();
    }

    @Test
    public void groupPopupShowsBlurredBackgroundAndJoinOpensVerify() throws Exception {
        seed("u1", 3);
        RecyclerView list = open();
        // Three groups plus one footer row gives 4.
        assertEquals(4, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        // The first child is the newest group, Group 3, since the list is newest first.
        list.getChildAt(0).performClick();

        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = popup.getContentView();
        assertEquals("Group 3", ((TextView) content.findViewById(R.id.tv_group_name)).getText().toString());
        assertEquals("创建于 2026-01-01", ((TextView) content.findViewById(R.id.tv_group_create_time)).getText().toString());
        assertEquals("不错的一个群", ((TextView) content.findViewById(R.id.tv_group_info)).getText().toString());
        // An alpha of 0.5 dims the activity window behind the popup.
        assertEquals(0.5f, controller.get().getWindow().getAttributes().alpha, 0f);
        View top = content.findViewById(R.id.rl_group_top);
        // The blurred background arrives asynchronously, so the test waits for a BitmapDrawable,
        // then checks that it matches the header view's size.
        Screens.idleUntil(() -> top.getBackground() instanceof BitmapDrawable);
        Bitmap background = ((BitmapDrawable) top.getBackground()).getBitmap();
        assertTrue(top.getWidth() > 0);
        assertEquals(top.getWidth(), background.getWidth());
        assertEquals(top.getHeight(), background.getHeight());

        // Joining dismisses the popup, restores full window alpha and opens the verify screen for
        // group g3.
        content.findViewById(R.id.iv_group_info_add).performClick();
        Screens.idle();
        assertTrue(!popup.isShowing());
        assertEquals(1f, controller.get().getWindow().getAttributes().alpha, 0f);
        assertTrue(Screens.top(controller.get()) instanceof AddGroupVerifyFragment);
        assertEquals("g3", Screens.top(controller.get()).getArguments().getString("groupId"));
    }

    @Test
    public void footerPagesOnFromTheLastGroupUntilNoMore() throws Exception {
        seed("u1", 12);
        RecyclerView list = open();
        // Of 12 seeded groups the first page shows 10, plus the footer row, giving 11.
        assertEquals(11, list.getAdapter().getItemCount());
        // Laying out binds the footer, which requests the next page from the last group shown; the
        // 2 remaining groups make 12 rows plus the footer, giving 13.
        footer(list);
        Screens.idleUntil(() -> list.getAdapter().getItemCount() == 13);
        // A further load finds nothing more, so the footer switches to its no-more text and the
        // count stays at 13.
        Screens.idleUntil(() -> "没有更多了".equals(footer(list)));
        assertEquals("没有更多了", footer(list));
        assertEquals(13, list.getAdapter().getItemCount());
    }

    @Test
    public void pullToRefreshReplacesTheList() throws Exception {
        seed("u1", 2);
        RecyclerView list = open();
        RecommendedGroups.FriendGroupsBean newer = new RecommendedGroups.FriendGroupsBean();
        newer.setGroupName("Newest");
        newer.setIsJoined("1");
        newer.setRecommendedTime("2026-12-31 10:00:00");
        // The newest group, marked as joined, is added only after the first load, so only a
        // refresh can show it.
        server.addRecommendedGroup("u1", newer);
        NeighborInterestGroupFragment fragment = (NeighborInterestGroupFragment) Screens.top(controller.get());
        // refreshData is what pull-to-refresh triggers; 3 groups plus the footer means the list is
        // replaced, not appended to.
        fragment.refreshData();
        Screens.idleUntil(() -> list.getAdapter().getItemCount() == 4);
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        assertEquals("Newest", ((TextView) list.getChildAt(0).findViewById(R.id.tv_group_name)).getText().toString());
        list.getChildAt(0).performClick();
        ImageView join = (ImageView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.iv_group_info_add);
        // A joined group shows the has-joined drawable on the popup's add button.
        assertEquals(R.drawable.ic_group_has_joined, shadowOf(join.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aRecreatedViewLoadsTheGroupsAgain() throws Exception {
        seed("u1", 2);
        open();
        // Recreating the view builds a new RecyclerView with no adapter at first, so the wait also
        // checks that the adapter is non-null before counting 2 groups plus the footer.
        Screens.recreateView(controller.get());
        RecyclerView list = (RecyclerView) controller.get().findViewById(R.id.rv_neighbor_interest_group);
        Screens.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void emptyAndFailedLoadsShowTheirStates() throws Exception {
        // No seeded groups gives the empty-list message.
        open();
        assertEquals("还没有推荐群哦!", Screens.text(controller.get(), R.id.tv_loading_data_message));
        controller.destroy();

        // A blank user id is expected to give the server-failure message instead of the empty one.
        SpUtil.getInstance().putValue("userId", "");
        open();
        assertEquals("服务器开小差了，点击重试", Screens.text(controller.get(), R.id.tv_loading_data_message));
        controller.destroy();

        // With the server stopped, the screen shows the network-failure message and also a
        // network_error toast.
        server.stop();
        SpUtil.getInstance().putValue("userId", "u1");
        open();
        assertEquals("网络不给力，点击重试", Screens.text(controller.get(), R.id.tv_loading_data_message));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.network_error), ShadowToast.getTextOfLatestToast());

        // A fresh server with one group lets the tap on the message retry; a successful load hides
        // the loading frame with GONE.
        server = new AppServer().start();
        seed("u1", 1);
        controller.get().findViewById(R.id.tv_loading_data_message).performClick();
        Screens.idleUntil(() -> controller.get().findViewById(R.id.fl_loading_data).getVisibility() == View.GONE);
        assertEquals(View.GONE, controller.get().findViewById(R.id.fl_loading_data).getVisibility());
    }
}
