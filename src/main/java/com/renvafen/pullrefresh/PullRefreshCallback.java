package com.renvafen.pullrefresh;

/**
 * What a PullRefreshLayout calls when the user pulls the list down.
 */
public interface PullRefreshCallback {
    void onRefresh();

    class PullRefreshListener implements PullRefreshCallback {
        @Override
        public void onRefresh() {
        }
    }
}
