package com.dalbenix.smartkeyphone.util;

/**
 * The signed-in user, as the sign-in left it in the preferences.
 */
public class UserUtils {
    public static String getUserId() {
        return SpUtil.getInstance().getUserId();
    }
}
