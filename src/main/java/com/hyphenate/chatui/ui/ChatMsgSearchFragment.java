/*
 * Searches one chat conversation's stored messages for the typed text and lists the matches. The
 * conversation id comes from the "easeId" argument, and initData subscribes to the search box's
 * text changes and editor actions. Typing shows a search prompt and hides the result list. The
 * prompt, or the keyboard's search action, calls startSearch, which shows loading and runs
 * searchMessages on TaskExecutor. The results go into messages and are shown on the UI thread by
 * showResults. The delete icon clears the input, and cancel pops the fragment.
 */
package com.hyphenate.chatui.ui;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chatui.adapter.SearchMessageAdapter;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.jakewharton.rxbinding2.widget.TextViewAfterTextChangeEvent;
import com.renvafen.fragmentation.BaseFragment;
import com.dalbenix.smartkeyphone.R;
import com.dalbenix.smartkeyphone.util.TaskExecutor;

import java.util.List;

public class ChatMsgSearchFragment extends BaseFragment {
    @Bind(R.id.et_search)
    EditText etSearch;
    @Bind(R.id.iv_input_delete)
    ImageView ivInputDelete;
    @Bind(R.id.tv_search)
    TextView tvSearch;
    @Bind(R.id.lv_search_result)
    ListView lvSearchResult;
    @Bind(R.id.tv_no_result)
    TextView tvNoResult;

    private String conversationId;
    private List<EMMessage> messages;
    private SearchMessageAdapter adapter;

    /**
     * The arguments must carry the conversation id under "easeId", which initData reads.
     */
    public static ChatMsgSearchFragment newInstance(Bundle args) {
        ChatMsgSearchFragment fragment = new ChatMsgSearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_chat_search_message;
    }

    @Override
    protected void initData(Bundle data) {
        setTitleBarColor(R.color.title_bar_color);
        // setEmptyView shows tvNoResult while no adapter is set, so it is hidden again until the
        // first search installs one.
        lvSearchResult.setEmptyView(tvNoResult);
        tvNoResult.setVisibility(View.INVISIBLE);
        conversationId = getArguments().getString("easeId");
        RxTextView.afterTextChangeEvents(etSearch)
                .subscribe(this::onTextChanged);
        RxTextView.editorActions(etSearch)
                .subscribe(this::onEditorAction);
    }

    /**
     * A null editable is ignored. Typing "ab" shows the delete icon and a prompt containing "ab"
     * and hides the list. Emptying the box hides only the delete icon.
     */
    void onTextChanged(TextViewAfterTextChangeEvent event) throws Exception {
        Editable s = event.editable();
        if (s != null) {
            if (s.length() > 0) {
                ivInputDelete.setVisibility(View.VISIBLE);
                tvSearch.setVisibility(View.VISIBLE);
                lvSearchResult.setVisibility(View.INVISIBLE);
                tvSearch.setText(String.format(getString(R.string.search_contanier), s));
            } else {
                ivInputDelete.setVisibility(View.GONE);
            }
        }
    }

    void onEditorAction(Integer actionId) throws Exception {
        // Any other editor action is ignored.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            startSearch();
            hideKeyboard();
        }
    }

    @OnClick({R.id.iv_input_delete, R.id.tv_search, R.id.tv_search_cancel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_input_delete:
                // Clearing the text fires onTextChanged with empty text, which hides the delete
                // icon.
                etSearch.getText().clear();
                tvSearch.setText("");
                break;
            case R.id.tv_search:
                hideKeyboard();
                startSearch();
                break;
            case R.id.tv_search_cancel: // pop out itself.
                pop();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * The loading shown here is hidden in showResults.
     */
    private void startSearch() {
        String loadingText = getString(R.string.searching);
        activity.showLoading(loadingText);
        TaskExecutor.getInstance().execute(() -> searchMessages());
    }

    void searchMessages() {
        EMConversation conversation = EMClient.getInstance().chatManager()
                .getConversation(conversationId);
        // At most 50 messages are returned, searching in the UP direction from the current time.
        final int pageSize = 50;
        List<EMMessage> list = conversation.searchMsgFromDB(
                etSearch.getText().toString(),
                System.currentTimeMillis(),
                pageSize, null, EMConversation.EMSearchDirection.UP);
        // The first result list becomes messages. Later searches refill it in place, so the list
        // given to the adapter in showResults stays the same object. The list view reads it, so
        // it changes on the UI thread, before showResults runs there.
        activity.runOnUiThread(() -> {
            if (messages == null) {
                messages = list;
            } else {
                messages.clear();
                messages.addAll(list);
            }
        });
        showSearchResults();
    }

    private void showSearchResults() {
        activity.runOnUiThread(this::showResults);
    }

    void showResults() {
        // This closes the loading started in startSearch.
        activity.hideLoading();
        tvSearch.setVisibility(View.INVISIBLE);
        lvSearchResult.setVisibility(View.VISIBLE);
        // The adapter is created on the first results around messages, and later searches only
        // refill that list and notify.
        if (adapter == null) {
            adapter = new SearchMessageAdapter(context, messages, R.layout.em_row_search_message);
            lvSearchResult.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }
}
