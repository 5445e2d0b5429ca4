/*
 * Binds each MapSearchItem to a row of the given layout: its name, its address and a selection
 * mark.
 */
package com.hyphenate.chatui.adapter;

import android.content.Context;
import android.view.View;

import com.dalbenix.smartkeyphone.R;
import com.dalbenix.smartkeyphone.bean.MapSearchItem;
import com.renvafen.adapter.recyclerview.RecyclerAdapter;

import java.util.List;

/**
 * Places near the user: name, address, and a mark on the selected one.
 */
public class MapClassifyAdapter extends RecyclerAdapter<MapSearchItem> {
    public MapClassifyAdapter(Context context, List<MapSearchItem> items, int layoutId) {
        super(context, items, layoutId);
    }

    @Override
    protected void convert(ViewHolder holder, MapSearchItem item, int position) {
        holder.setText(R.id.tv_map_name, item.getName());
        holder.setText(R.id.tv_map_address, item.getAddress());
        // INVISIBLE rather than GONE keeps the mark's space, so rows line up whether or not they
        // are selected.
        holder.getView(R.id.iv_map_selected).setVisibility(item.isSelected() ? View.VISIBLE : View.INVISIBLE);
    }
}
