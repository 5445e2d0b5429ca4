/*
 * Robolectric tests of ChatMsgSearchFragment, which searches the text messages of the conversation
 * named by the "easeId" argument. setUp saves four received messages, three from "friend" and one
 * from "other" that also contains "hello", and opens the screen for "friend". search types a
 * keyword, taps search and waits until the result list has an adapter and is visible. tearDown
 * deletes both conversations so saved messages do not pile up between tests.
 */
package com.hyphenate.chatui.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbenix.smartkeyphone.R;
import com.dalbenix.smartkeyphone.Screens;
import com.dalbenix.smartkeyphone.ui.MainActivity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ChatMsgSearchFragmentTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    private static void receive(String from, String text, long time) {
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        message.setFrom(from);
        message.addBody(new EMTextMessageBody(text));
        message.setMsgTime(time);
        EMClient.getInstance().chatManager().saveMessage(message);
    }

    @Before
    public void setUp() {
        // The friend's messages are one second apart, oldest first, so their order in the results
        // can be checked.
        long now = System.currentTimeMillis();
        receive("friend", "hello there", now - 3000);
        receive("friend", "see you", now - 2000);
        receive("friend", "hello again", now - 1000);
        // The same word in another conversation must not turn up in the friend's results.
        receive("other", "hello from another chat", now - 1000);
        Bundle args = new Bundle();
        args.putString("easeId", "friend");
        controller = Screens.open(ChatMsgSearchFragment.class, args);
        activity = controller.get();
    }

    @After
    public void tearDown() {
        EMClient.getInstance().chatManager().deleteConversation("friend", true);
        EMClient.getInstance().chatManager().deleteConversation("other", true);
        controller.destroy();
    }

    private ListView search(String keyword) throws Exception {
        ((EditText) activity.findViewById(R.id.et_search)).setText(keyword);
        Screens.click(activity, R.id.tv_search);
        ListView results = (ListView) activity.findViewById(R.id.lv_search_result);
        Screens.idleUntil(() -> results.getAdapter() != null && results.getVisibility() == View.VISIBLE);
        return results;
    }

    @Test
    public void matchingMessagesOfTheConversationAreListed() throws Exception {
        ((EditText) activity.findViewById(R.id.et_search)).setText("hello");
        // Typing alone, before search is tapped, sets the search button to "搜索: " plus the keyword
        // and shows the delete icon.
        assertEquals("搜索: hello", Screens.text(activity, R.id.tv_search));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_input_delete).getVisibility());

        ListView results = search("hello");
        assertEquals(2, results.getCount());
        // The row is built straight from the adapter, so no layout pass is needed; row 1 is the
        // newer match, "hello again".
        View row = results.getAdapter().getView(1, null, results);
        assertEquals("friend", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("hello again", ((TextView) row.findViewById(R.id.tv_message)).getText().toString());

        ((EditText) activity.findViewById(R.id.et_search)).setText("see");
        activity.findViewById(R.id.tv_search).performClick();
        // Half a second after the new search the old two-row adapter is still in place, so the
        // "see" results come later; the test then waits for the single match.
        Thread.sleep(500);
        assertEquals(2, results.getAdapter().getCount());
        Screens.idleUntil(() -> results.getAdapter().getCount() == 1);
        assertEquals(1, results.getAdapter().getCount());
    }

    @Test
    public void noMatchShowsNoResultAndDeleteClears() throws Exception {
        // A search with no match shows the no-result view. The delete icon clears the text and
        // hides itself, and cancel finishes the activity.
        ListView results = search("nothing");
        assertEquals(0, results.getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_no_result).getVisibility());
        Screens.click(activity, R.id.iv_input_delete);
        assertEquals("", Screens.text(activity, R.id.et_search));
        assertEquals(View.GONE, activity.findViewById(R.id.iv_input_delete).getVisibility());
        Screens.click(activity, R.id.tv_search_cancel);
        assertTrue(activity.isFinishing());
    }
}
