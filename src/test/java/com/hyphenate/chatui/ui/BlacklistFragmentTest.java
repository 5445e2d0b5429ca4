/*
 * Robolectric tests of BlacklistFragment, which lists the usernames blocked in the EMClient
 * contact manager and removes one through its context menu. open blocks the given names and then
 * opens the screen. select hands the top fragment a menu item carrying a made-up
 * AdapterContextMenuInfo, as a long press would. remove waits until the row count changes or a
 * toast appears, and tearDown clears the blacklist so no blocked user carries over to the next
 * test.
 */
package com.hyphenate.chatui.ui;

import static org.junit.Assert.assertEquals;

import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalbenix.smartkeyphone.R;
import com.dalbenix.smartkeyphone.Screens;
import com.dalbenix.smartkeyphone.ui.MainActivity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMContactManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BlacklistFragmentTest {
    private final EMContactManager contacts = EMClient.getInstance().contactManager();
    private ActivityController<MainActivity> controller;

    private ListView open(String... blocked) {
        for (String username : blocked) contacts.addUserToBlackList(username, false);
        controller = Screens.open(BlacklistFragment.class, null);
        return (ListView) controller.get().findViewById(R.id.lv_black_list);
    }

    @After
    public void tearDown() throws Exception {
        for (String username : contacts.getBlackListUsernames()) contacts.removeUserFromBlackList(username);
        controller.destroy();
    }

    private void remove(ListView list, int position) throws Exception {
        // The count is taken before the tap; either a shorter list (success) or a toast (failure)
        // ends the wait.
        int before = list.getCount();
        select(position);
        Screens.idleUntil(() -> list.getCount() != before || ShadowToast.getTextOfLatestToast() != null);
    }

    private void select(int position) {
        ListView list = (ListView) controller.get().findViewById(R.id.lv_black_list);
        // RoboMenuItem has no menu info of its own, so getMenuInfo is overridden to point at the
        // chosen row, passing the position as the row id too.
        RoboMenuItem item = new RoboMenuItem(R.id.remove_blacklist) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return new AdapterView.AdapterContextMenuInfo(list, position, position);
            }
        };
        Screens.top(controller.get()).onContextItemSelected(item);
    }

    @Test
    public void removedUsersLeaveTheListUntilItIsEmpty() throws Exception {
        ListView list = open("zed", "amy");
        // "amy" was blocked after "zed" but is row 0, so the rows do not follow the order in which
        // users were blocked.
        assertEquals("amy", list.getItemAtPosition(0));
        remove(list, 0);
        assertEquals(Arrays.asList("zed"), contacts.getBlackListUsernames());
        assertEquals(1, list.getCount());
        // Removing the last user shows the empty-state frame and its message in place of the list.
        remove(list, 0);
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.fl_loading_data).getVisibility());
        assertEquals("暂无黑名单哦!", Screens.text(controller.get(), R.id.tv_loading_data_message));
    }

    @Test
    public void removalEndsWellAfterTheScreenWasLeft() throws Exception {
        // Removal starts, and the user presses back before it ends. The test waits for the newest
        // dialog to close and then finds the user removed.
        contacts.addUserToBlackList("amy", false);
        controller = Screens.open(Screens.BelowFragment.class, null);
        Screens.startAbove(controller.get(), new BlacklistFragment());
        select(0);
        controller.get().onBackPressed();
        Screens.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, contacts.getBlackListUsernames().size());
        assertEquals(false, ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void failedRemovalKeepsTheRow() throws Exception {
        ListView list = open("zed", "amy");
        // "amy" is unblocked without the screen knowing, so it still shows her; removing her fails
        // with a toast and both rows stay.
        contacts.removeUserFromBlackList("amy");
        remove(list, 0);
        assertEquals("移除失败", ShadowToast.getTextOfLatestToast());
        assertEquals(2, list.getCount());
    }
}
