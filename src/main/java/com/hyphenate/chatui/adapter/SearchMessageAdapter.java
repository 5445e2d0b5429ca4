/*
 * Lists found chat messages in an ArrayAdapter, inflating the given row layout and filling in
 * sender, text and formatted time.
 */
package com.hyphenate.chatui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dalbenix.smartkeyphone.R;
import com.dalbenix.smartkeyphone.util.DateUtil;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import java.util.List;

/**
 * Messages found by a search: sender, text and time.
 */
public class SearchMessageAdapter extends ArrayAdapter<EMMessage> {
    private final int layout;

    public SearchMessageAdapter(Context context, List<EMMessage> messages, int layout) {
        super(context, layout, messages);
        this.layout = layout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it comes; only a missing row is inflated, and it is not
        // attached to the parent.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(layout, parent, false);
        }
        // The body is cast to a text body, so the list may hold only text messages; the time is
        // formatted by DateUtil.
        EMMessage message = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(message.getFrom());
        ((TextView) convertView.findViewById(R.id.tv_message)).setText(((EMTextMessageBody) message.getBody()).getMessage());
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(DateUtil.formatDate(message.getMsgTime()));
        return convertView;
    }
}
