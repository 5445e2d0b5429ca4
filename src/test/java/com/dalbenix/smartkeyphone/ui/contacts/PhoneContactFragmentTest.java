/*
 * Drives the phone-contact picker against a fake contacts provider. open puts alternating name and
 * number rows into a static list and registers the provider under the "com.android.contacts"
 * authority. It also subscribes an EventBus receiver, starts the fragment and waits for the
 * loading spinner to go. Tests check the sorted list, the sidebar jump, the picked-contact event
 * and the activity finishing, plus the empty state. The pinyin index and the comparator are tested
 * directly without a screen. tearDown undoes the registration only when open has run.
 */
package com.dalbenix.smartkeyphone.ui.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.dalbenix.smartkeyphone.R;
import com.dalbenix.smartkeyphone.Screens;
import com.dalbenix.smartkeyphone.bean.UserContacts;
import com.dalbenix.smartkeyphone.ui.MainActivity;
import com.hyphenate.easeui.utils.PinyinUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PhoneContactFragmentTest {
    /** The phone's contacts provider, holding the rows a test puts in. */
    public static class ContactsProvider extends ContentProvider {
        /**
         * Static, so the provider instance that Robolectric creates reads the same rows the test
         * added; open clears the list before each use.
         */
        static final List<Object[]> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Each row is added against whatever projection the fragment requests, so the value
            // order built in open must match that projection's column order.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : rows) cursor.addRow(row);
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * EventBus subscriber that keeps the last UserContacts posted, which is how the test sees the
     * contact the fragment picked.
     */
    public static class Receiver {
        UserContacts picked;

        @Subscribe
        public void onPicked(UserContacts contact) {
            picked = contact;
        }
    }

    private ActivityController<MainActivity> controller;
    private final Receiver receiver = new Receiver();

    private MainActivity open(String... namesAndNumbers) throws Exception {
        ContactsProvider.rows.clear();
        // Arguments alternate name, number, so i steps by two; an odd argument count would throw
        // on namesAndNumbers[i + 1].
        for (int i = 0; i < namesAndNumbers.length; i += 2) {
            // Each row is id i, number, name, then 0, the order the fragment's projection is
            // expected to use.
            ContactsProvider.rows.add(new Object[]{i, namesAndNumbers[i + 1], namesAndNumbers[i], 0});
        }
        Robolectric.setupContentProvider(ContactsProvider.class, "com.android.contacts");
        EventBus.getDefault().register(receiver);
        controller = Screens.open(PhoneContactFragment.class, null);
        MainActivity activity = controller.get();
        // Waits for the progress bar inside the loading frame, not the frame itself, because the
        // frame stays visible in the empty state.
        Screens.idleUntil(() -> activity.findViewById(R.id.fl_loading_data).findViewById(R.id.pb_loading_data).getVisibility() != View.VISIBLE);
        return activity;
    }

    @After
    public void tearDown() {
        // The pinyin and comparator tests never call open, so there is nothing to unregister or
        // destroy.
        if (controller == null) return;
        EventBus.getDefault().unregister(receiver);
        controller.destroy();
    }

    @Test
    public void contactIsPickedFromTheSortedList() throws Exception {
        // The numbers mix a +86 prefix, dashes and spaces; the "bad" entry with number 12345 is
        // expected to be dropped.
        MainActivity activity = open("张三", "+86 138-0000-0001", "Alice", "13900000002", "李四", "139 0000 0003",
                "#hash", "13700000004", "bad", "12345");
        ListView list = (ListView) activity.findViewById(R.id.lv_contact);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            UserContacts contact = (UserContacts) list.getItemAtPosition(i);
            shown.add(contact.getName() + " " + contact.getIndex());
        }
        // Letter groups come in order A, L, Z with # last, and the rejected "bad" row is absent.
        assertEquals("[Alice A, 李四 L, 张三 Z, #hash #]", shown.toString());

        View sidebar = activity.findViewById(R.id.sidebar);
        // The sidebar is treated as 27 equal slots, A to Z then #; 25.5 / 27 of its height is the
        // middle of zero-based slot 25, the letter Z, which should select position 2.
        float zY = sidebar.getHeight() * 25.5f / 27;
        long now = SystemClock.uptimeMillis();
        sidebar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, zY, 0));
        assertEquals(2, list.getSelectedItemPosition());

        // Clicking position 2 picks 张三, whose number "+86 138-0000-0001" is expected to reach the
        // receiver as "13800000001", with the prefix, spaces and dashes removed.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        assertEquals("13800000001", receiver.picked.getPhone());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noContactsShowsTheEmptyState() throws Exception {
        // The only row is rejected, so the list is empty and the loading frame stays up with the
        // empty-data message.
        MainActivity activity = open("bad", "12345");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fl_loading_data).getVisibility());
        assertEquals("暂无数据", Screens.text(activity, R.id.tv_loading_data_message));
    }

    @Test
    public void indexLetterComesFromThePinyin() {
        assertEquals("Z", PinyinUtils.getIndexLetter("张三"));
        assertEquals("A", PinyinUtils.getIndexLetter("alice"));
        assertEquals("#", PinyinUtils.getIndexLetter("#hash"));
        // Digits index as "#", just like symbols.
        assertEquals("#", PinyinUtils.getIndexLetter("007"));
    }

    @Test
    public void hashGroupSortsLastAndNamesOrderWithinAGroup() {
        // Amy and Ann share an index, so name order decides; # sorts after a letter in both
        // argument orders; different letters sort alphabetically.
        UserContacts ann = contact("Ann", "A"), amy = contact("Amy", "A"), hash = contact("#1", "#"), bob = contact("Bob", "B");
        assertTrue(PhoneContactFragment.compareContacts(amy, ann) < 0);
        assertTrue(PhoneContactFragment.compareContacts(hash, bob) > 0);
        assertTrue(PhoneContactFragment.compareContacts(bob, hash) < 0);
        assertTrue(PhoneContactFragment.compareContacts(ann, bob) < 0);
    }

    private static UserContacts contact(String name, String index) {
        UserContacts contact = new UserContacts();
        contact.setName(name);
        contact.setIndex(index);
        return contact;
    }
}
