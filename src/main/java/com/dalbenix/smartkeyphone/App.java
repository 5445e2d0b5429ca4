package com.dalbenix.smartkeyphone;

import android.app.Application;
import android.content.Context;

import com.hyphenate.chatui.helper.ChatHelper;

/**
 * The application. It hands its context to the singletons that have none of their own.
 */
public class App extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        ChatHelper.getInstance().init();
    }

    public static Context getContext() {
        return context;
    }
}
