package com.renvafen.utils;

import android.content.Context;

import com.dalbenix.smartkeyphone.R;
import com.dalbenix.smartkeyphone.util.ToastUtil;

public class ViewUtils {
    /** Tells the user that the network can't be reached. */
    public static void showNetworkError(Context context) {
        ToastUtil.show(context, context.getString(R.string.network_error));
    }
}
