package com.hyphenate.chatui.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.dalbenix.smartkeyphone.R;

import java.util.List;

/**
 * The blocked users' chat ids, one a row. remove(username) drops a row from the shared list.
 */
public class BlacklistAdapter extends ArrayAdapter<String> {
    public BlacklistAdapter(Context context, List<String> usernames, int layout) {
        super(context, layout, R.id.tv_name, usernames);
    }
}
