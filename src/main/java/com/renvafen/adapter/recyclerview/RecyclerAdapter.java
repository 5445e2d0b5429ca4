/*
 * Inflates layoutId for every row and calls convert with that row's item from the list it was
 * given. The list is held rather than copied, so changes to it need the usual notify calls. One
 * click listener is set per created holder, and it reports the holder's position at the moment of
 * the tap.
 */
package com.renvafen.adapter.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * A RecyclerView adapter over a list, one row layout for every item. Subclasses fill a row in
 * convert; a tap on a row goes to the OnItemClickListener.
 */
public abstract class RecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerAdapter.ViewHolder> {
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }

        public <V extends View> V getView(int id) {
            // Unchecked cast to whatever type the caller assigns the result to, so a wrong type
            // fails only where the view is used.
            return (V) itemView.findViewById(id);
        }

        public void setText(int id, CharSequence text) {
            ((TextView) getView(id)).setText(text);
        }
    }

    protected final Context context;
    protected final List<T> items;
    private final int layoutId;
    private OnItemClickListener onItemClickListener;

    public RecyclerAdapter(Context context, List<T> items, int layoutId) {
        this.context = context;
        this.items = items;
        this.layoutId = layoutId;
    }

    protected abstract void convert(ViewHolder holder, T item, int position);

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public T getItem(int position) {
        // Returns null outside the list, for example for -1, which getAdapterPosition gives while
        // a row has no position.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time, not at bind time, so a row moved since binding
            // reports its current place.
            if (onItemClickListener != null) onItemClickListener.onItemClick(v, holder.getAdapterPosition());
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        convert(holder, items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
