/*
 * A FrameLayout overlay whose int state picks which child shows: setState stores the state and
 * switches spinner and message, and the message's click listener reads the stored state to decide
 * whether to retry. The constructor does not apply the initial state 1, so views keep their layout
 * visibility until setState runs.
 */
package com.renvafen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalbenix.smartkeyphone.R;

/**
 * Covers a list while its data loads, or tells why there is none. States: 1 loading, 2 server
 * error, 3 empty, 4 network error, 5 hidden.
 */
public class LoadingDataView extends FrameLayout {
    public interface OnRefreshDataListener {
        void onRefreshData();
    }

    private final TextView messageView;
    private final View progress;
    private String emptyDataTitle;
    private int state = 1;

    public LoadingDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_loading_data, this);
        messageView = (TextView) findViewById(R.id.tv_loading_data_message);
        progress = findViewById(R.id.pb_loading_data);
        emptyDataTitle = context.getString(R.string.loading_data_empty);
    }

    /** A tap on an error message retries through the listener. */
    public void setOnRefreshDataListener(OnRefreshDataListener listener) {
        messageView.setOnClickListener(v -> {
            // Only the two error states retry; a tap on the empty message does nothing.
            if (state == 2 || state == 4) listener.onRefreshData();
        });
    }

    public void setEmptyDataTitle(String title) {
        emptyDataTitle = title;
    }

    public void setState(int state) {
        this.state = state;
        setVisibility(state == 5 ? GONE : VISIBLE);
        progress.setVisibility(state == 1 ? VISIBLE : GONE);
        // A value outside 1 to 5 leaves the view and message shown with the last text.
        messageView.setVisibility(state == 1 ? GONE : VISIBLE);
        if (state == 2) messageView.setText(R.string.loading_data_server_error);
        // emptyDataTitle is read only here, so a new title shows on the next setState(3).
        if (state == 3) messageView.setText(emptyDataTitle);
        if (state == 4) messageView.setText(R.string.loading_data_network_error);
    }
}
