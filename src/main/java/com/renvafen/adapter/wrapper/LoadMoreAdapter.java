/*
 * Reports one row more than the inner adapter and routes every position but the last to it, so the
 * inner adapter creates and binds its own rows unchanged. The footer is a TextView whose text is
 * chosen by state. Binding it in the loading state is what asks for the next page, and setState
 * rebinds every row.
 */
package com.renvafen.adapter.wrapper;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalbenix.smartkeyphone.R;

/**
 * Wraps a list adapter and adds a footer row after its items. While the footer is in its loading
 * state, showing it asks the OnLoadMoreListener for the next page; the error state retries on a
 * tap; the no-more state asks for nothing.
 */
public class LoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int STATE_LOADING = 0;
    public static final int STATE_ERROR = 1;
    public static final int STATE_NO_MORE = 2;
    /**
     * The footer's view type; the inner adapter's view types must not use this value.
     */
    private static final int TYPE_FOOTER = Integer.MAX_VALUE;

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private final RecyclerView.Adapter inner;
    private final OnLoadMoreListener listener;
    private int state = STATE_LOADING;

    public LoadMoreAdapter(RecyclerView.Adapter inner, OnLoadMoreListener listener) {
        this.inner = inner;
        this.listener = listener;
    }

    public void setState(int state) {
        this.state = state;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        int count = inner.getItemCount();
        // An empty list shows no footer, so no page is asked for before the first items arrive.
        return count == 0 ? 0 : count + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == inner.getItemCount() ? TYPE_FOOTER : inner.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != TYPE_FOOTER) return inner.onCreateViewHolder(parent, viewType);
        TextView footer = new TextView(parent.getContext());
        footer.setId(R.id.tv_load_more_footer);
        footer.setGravity(Gravity.CENTER);
        footer.setPadding(0, 24, 0, 24);
        footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        footer.setOnClickListener(v -> {
            // Going back to loading rebinds the footer, which calls onLoadMore again as the retry.
            if (state == STATE_ERROR) setState(STATE_LOADING);
        });
        return new RecyclerView.ViewHolder(footer) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position != inner.getItemCount()) {
            inner.onBindViewHolder(holder, position);
            return;
        }
        int[] texts = {R.string.load_more_loading, R.string.load_more_error, R.string.load_more_no_more};
        ((TextView) holder.itemView).setText(texts[state]);
        // This runs on every bind of the footer, so the listener should move the state on, or add
        // items, once its page arrives.
        if (state == STATE_LOADING) listener.onLoadMore();
    }
}
