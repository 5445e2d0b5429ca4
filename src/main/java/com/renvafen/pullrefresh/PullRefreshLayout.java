/*
 * Adapts SwipeRefreshLayout: the callback's onRefresh becomes the refresh listener, and
 * stopRefresh hides the spinner once loading ends.
 */
package com.renvafen.pullrefresh;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * Pull-to-refresh around a list.
 */
public class PullRefreshLayout extends SwipeRefreshLayout {
    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPullRefreshListener(PullRefreshCallback listener) {
        // A null listener throws here.
        setOnRefreshListener(listener::onRefresh);
    }

    public void stopRefresh() {
        setRefreshing(false);
    }
}
