/*
 * Reads phone numbers from the device contacts provider and shows them sorted in a ListView with
 * an index sidebar. loadData runs an RxJava Flowable through small consumer and comparator classes
 * on an io thread and delivers a sorted list on the main thread. There showContacts either marks
 * the loading view empty or installs a new adapter. Tapping a row posts that UserContacts on the
 * default EventBus and pops the fragment; the view fields are bound and unbound by ButterKnife, so
 * they can be null after onDestroyView.
 */
package com.dalbenix.smartkeyphone.ui.contacts;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.hyphenate.easeui.utils.PinyinUtils;
import com.hyphenate.easeui.widget.EaseSidebar;
import com.renvafen.fragmentation.BaseFragment;
import com.renvafen.utils.ValidateUtil;
import com.renvafen.widget.AppTitleBar;
import com.renvafen.widget.LoadingDataView;
import com.dalbenix.smartkeyphone.R;
import com.dalbenix.smartkeyphone.adapter.ContactListAdapter;
import com.dalbenix.smartkeyphone.bean.UserContacts;
import com.dalbenix.smartkeyphone.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.reactivestreams.Publisher;

/**
 * 通讯录联系人列表
 */
public class PhoneContactFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * The bound fields are package-visible so the ViewBinder can assign and clear them.
     */
    @Bind(R.id.title_bar)
    AppTitleBar titleBar;
    @Bind(R.id.lv_contact)
    ListView lvContact;
    @Bind(R.id.sidebar)
    EaseSidebar easeSidebar;
    @Bind(R.id.fl_loading_data)
    LoadingDataView flLoadingData;
    // 通讯录适配器
    private ContactListAdapter contactAdapter;

    /**
     * 获取实例
     */
    public static PhoneContactFragment newInstance(Bundle args) {
        PhoneContactFragment phoneContactFragment = new PhoneContactFragment();
        phoneContactFragment.setArguments(args);
        return phoneContactFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_phone_contact;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleBarColor(R.color.title_bar_color);
        titleBar.setLeftLayoutClickListener(PhoneContactBackClickListener.create(this));
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        super.loadData(savedInstanceState);
        // Starts from one empty ArrayList and gives it to PhoneContactLoadConsumer. The list's
        // contents are then flattened into single UserContacts, each is passed to
        // ContactIndexConsumer, and all are collected by toSortedList with ContactComparator.
        // subscribeOn(io) moves every step above it onto an io thread, and only
        // PhoneContactShowConsumer runs on the main thread.
        Flowable.just(new ArrayList<UserContacts>())
                .doOnNext(PhoneContactLoadConsumer.create(this))
                .flatMap(new Function<List<UserContacts>, Publisher<UserContacts>>() {
                    @Override
                    public Publisher<UserContacts> apply(List<UserContacts> contactses) throws Exception {
                        return Flowable.fromIterable(contactses);
                    }
                })
                .doOnNext(ContactIndexConsumer.create())
                .toSortedList(ContactComparator.create())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(PhoneContactShowConsumer.create(this));
    }

    // 按索引排序，索引相同时按名字排序，"#" 排在最后
    static int compareContacts(UserContacts contacts, UserContacts otherContacts) {
        // result starts at -1 and is kept whenever no branch sets it, so a non-"#" index placed
        // against "#" sorts first. Examples: "A" vs "#" gives -1, "#" vs "B" gives 1, and "B" vs
        // "A" gives "B".compareTo("A") = 1.
        int result = -1;
        if (contacts.getIndex() != null && otherContacts.getIndex() != null) {
            // Equal indexes include two "#" contacts. Their names compare with String.compareTo,
            // which orders by UTF-16 code units, so Chinese names sort by character code rather
            // than by pinyin.
            if (contacts.getIndex().equals(otherContacts.getIndex())) {
                // When both contacts share an index, they are ordered by name within that group. A
                // contact without a name comes first.
                result = contacts.getName() == null ? (otherContacts.getName() == null ? 0 : -1)
                        : otherContacts.getName() == null ? 1 : contacts.getName().compareTo(otherContacts.getName());
            } else if (contacts.getIndex().equals("#")) {
                result = 1;
            } else if (!otherContacts.getIndex().equals("#")) {
                // Only reached when neither index is "#", so ordinary letters compare
                // alphabetically; for example "C" vs "M" gives a negative result.
                result = contacts.getIndex().compareTo(otherContacts.getIndex());
            }
        }
        return result;
    }

    // 根据名字设置索引
    static void setContactIndex(UserContacts contacts) throws Exception {
        // The index is whatever PinyinUtils.getIndexLetter returns for the name. compareContacts
        // treats "#" as the last group.
        contacts.setIndex(PinyinUtils.getIndexLetter(contacts.getName()));
    }

    /**
     * Static bridge from a sorted list to the private showContacts; the raw List is passed through
     * unchecked, so it must hold UserContacts.
     */
    static void onContactsSorted(PhoneContactFragment fragment, List list) {
        fragment.showContacts(list);
    }

    /**
     * 清除绑定
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound fields, which callbacks arriving later, such as showContacts,
        // must allow for.
        ButterKnife.unbind(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the adapter directly; contactAdapter is set in showContacts together
        // with this listener, so it exists whenever a row can be clicked.
        UserContacts item = contactAdapter.getItem(position);
        if (item != null) {
            // The chosen contact goes to the default EventBus as the result, then the fragment
            // pops itself; nothing is returned through fragment results.
            EventBus.getDefault().post(item);
            pop();
        }
    }

    // 返回按钮单击事件
    void onLeftClick(View view) {
        pop();
    }

    // 第一步，加载联系人列表
    void loadContacts(List<UserContacts> contactses) throws Exception {
        // Adds device contacts into the list it is given, using the fragment's context; the method
        // declares Exception, but loadPhoneContacts catches its own.
        loadPhoneContacts(contactses, context);
    }

    // 第二步，显示联系人列表
    private void showContacts(List<UserContacts> contactses) {
        // lvContact is null once the view has been unbound, so a result arriving after
        // onDestroyView is dropped.
        if (lvContact != null) {
            if (CollectionUtils.isEmpty(contactses)) {
                // An empty result only changes the loading view's state and leaves the list
                // without an adapter.
                flLoadingData.setState(3);
            } else {
                flLoadingData.setState(5);
                // The sidebar is attached to the list, and each call builds a fresh adapter over
                // the sorted list, replacing any earlier one.
                easeSidebar.setListView(lvContact);
                contactAdapter = new ContactListAdapter(context, contactses, R.layout.list_item_phone_contact_view);
                lvContact.setAdapter(contactAdapter);
                lvContact.setOnItemClickListener(this);
            }
        }
    }

    /**
     * 获取系统联系人列表
     */
    private void loadPhoneContacts(List<UserContacts> contactses, Context context) {
        // Any exception while querying is printed, and contactses keeps whatever was added before
        // it. The cursor is closed either way.
        Cursor phoneCursor = null;
        try {
            ContentResolver cr = context.getContentResolver();

            // Only columns 1 (number) and 2 (display name) are read below. The indexes follow this
            // array's order, so reordering it changes what getString(1) and getString(2) return.
            String[] PHONES_PROJECTION = new String[]{
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                    ContactsContract.CommonDataKinds.Phone.NUMBER,
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.PHOTO_ID,
            };
            // With no selection and no sort order, every phone row of every contact is returned,
            // so a contact with two numbers yields two entries.
            phoneCursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, PHONES_PROJECTION, null, null, null);

            if (phoneCursor != null) {

                if (phoneCursor.getCount() > 0) {
                    String primaryPhone;
                    while (phoneCursor.moveToNext()) {
                        String phoneNumber = phoneCursor.getString(1);
                        String contactName = phoneCursor.getString(2);
                        // The number is normalised before validation: a leading "+86" is removed,
                        // then a leading "86", then every dash and space. For example "+86
                        // 138-0000-0000" becomes " 138-0000-0000" and then "13800000000". Only
                        // numbers accepted by ValidateUtil.isPhone are kept, and duplicates are
                        // not removed.
                        primaryPhone = phoneNumber
                                .replaceAll("^(\\+86)", "")
                                .replaceAll("^(86)", "")
                                .replaceAll("-", "")
                                .replaceAll(" ", "").trim();

                        if (ValidateUtil.isPhone(primaryPhone)) {
                            UserContacts mContact = new UserContacts();
                            mContact.setName(contactName);
                            mContact.setPhone(primaryPhone);
                            contactses.add(mContact);
                        }
                    }
                }
                phoneCursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (phoneCursor != null) phoneCursor.close();
        }
    }
}
