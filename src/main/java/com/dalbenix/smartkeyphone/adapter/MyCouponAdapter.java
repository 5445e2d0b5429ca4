/*
 * Shows coupons in a RecyclerView with two row layouts, chosen per coupon from its threshold. The
 * chosen layout's resource id doubles as the view type, so onCreateViewHolder inflates it directly
 * and the holder finds its views once; onBindViewHolder then fills whatever the inflated layout
 * holds.
 */
package com.dalbenix.smartkeyphone.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalbenix.smartkeyphone.R;
import com.dalbenix.smartkeyphone.bean.MyCouponList;

import java.util.List;

/**
 * The user's coupons. A coupon with no threshold (satisfyPrice) takes the single-view layout,
 * one with a threshold the full-view layout, which shows it too.
 */
public class MyCouponAdapter extends RecyclerView.Adapter<MyCouponAdapter.CouponHolder> {
    private final Context context;
    private final List<MyCouponList> coupons;
    private final int singleLayout;
    private final int fullLayout;

    public MyCouponAdapter(Context context, List<MyCouponList> coupons, int singleLayout, int fullLayout) {
        this.context = context;
        this.coupons = coupons;
        this.singleLayout = singleLayout;
        this.fullLayout = fullLayout;
    }

    @Override
    public int getItemViewType(int position) {
        // An empty or null satisfyPrice picks singleLayout. Returning the layout id keeps the two
        // types apart only while the two ids differ.
        return TextUtils.isEmpty(coupons.get(position).getSatisfyPrice()) ? singleLayout : fullLayout;
    }

    @Override
    public CouponHolder onCreateViewHolder(ViewGroup parent, int layout) {
        // The view type received here is a layout id, as getItemViewType returns it.
        return new CouponHolder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(CouponHolder holder, int position) {
        MyCouponList coupon = coupons.get(position);
        holder.price.setText(coupon.getPrice());
        holder.shopName.setText(coupon.getShopName());
        // The date is filled into the coupon_expiry format string.
        holder.expiryDate.setText(context.getString(R.string.coupon_expiry, coupon.getExpiryDate()));
        // findViewById gives null when the layout lacks tv_coupon_threshold, so rows without a
        // threshold view are skipped here.
        if (holder.threshold != null) {
            holder.threshold.setText(context.getString(R.string.coupon_threshold, coupon.getSatisfyPrice()));
        }
    }

    @Override
    public int getItemCount() {
        return coupons.size();
    }

    static class CouponHolder extends RecyclerView.ViewHolder {
        final TextView price;
        final TextView threshold;
        final TextView shopName;
        final TextView expiryDate;

        CouponHolder(View itemView) {
            super(itemView);
            price = (TextView) itemView.findViewById(R.id.tv_coupon_price);
            threshold = (TextView) itemView.findViewById(R.id.tv_coupon_threshold);
            shopName = (TextView) itemView.findViewById(R.id.tv_coupon_shop_name);
            expiryDate = (TextView) itemView.findViewById(R.id.tv_coupon_expiry_date);
        }
    }
}
