package com.renvafen.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;

import com.dalbenix.smartkeyphone.R;
import com.dalbenix.smartkeyphone.util.ToastUtil;

public class ViewUtils {
    public static View inflate(Context context, int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, null);
    }

    /** Tells the user that the network can't be reached. */
    public static void showNetworkError(Context context) {
        ToastUtil.show(context, context.getString(R.string.network_error));
    }

    /** Loads the image at url into view; placeholder is a drawable shown meanwhile, or -1. */
    public static void loadImage(Context context, ImageView view, String url, int placeholder) {
        DrawableRequestBuilder<String> request = Glide.with(context).load(url);
        if (placeholder != -1) request = request.placeholder(placeholder).error(placeholder);
        request.into(view);
    }
}
