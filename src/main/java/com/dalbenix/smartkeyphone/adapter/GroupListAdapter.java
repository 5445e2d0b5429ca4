/*
 * Fills each group row from a recommended-group entry, loading the avatar from its URL.
 */
package com.dalbenix.smartkeyphone.adapter;

import android.content.Context;

import com.dalbenix.smartkeyphone.R;
import com.dalbenix.smartkeyphone.bean.RecommendedGroups;
import com.renvafen.adapter.recyclerview.RecyclerAdapter;
import com.renvafen.utils.ViewUtils;

import java.util.List;

/**
 * Interest groups: avatar, name and introduction.
 */
public class GroupListAdapter extends RecyclerAdapter<RecommendedGroups.FriendGroupsBean> {
    public GroupListAdapter(Context context, List<RecommendedGroups.FriendGroupsBean> items, int layoutId) {
        super(context, items, layoutId);
    }

    @Override
    protected void convert(ViewHolder holder, RecommendedGroups.FriendGroupsBean item, int position) {
        holder.setText(R.id.tv_group_name, item.getGroupName());
        holder.setText(R.id.tv_group_introduce, item.getIntroduce());
        // The default avatar drawable goes along with the URL to ViewUtils.loadImage; the load
        // runs on every bind, since rows are reused.
        ViewUtils.loadImage(context, holder.getView(R.id.iv_group_avatar), item.getGroupImgUrl(),
                R.drawable.ic_neighbor_group_avatar);
    }
}
