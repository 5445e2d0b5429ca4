package com.dalbenix.smartkeyphone.util;

import com.dalbenix.smartkeyphone.App;
import com.dalbenix.smartkeyphone.R;
import com.hyphenate.easeui.domain.EaseUser;

/**
 * The signed-in user, as the sign-in left it in the preferences.
 */
public class UserUtils {
    public static String getUserId() {
        return SpUtil.getInstance().getUserId();
    }

    /** The user's chat id. */
    public static String getUsername() {
        return SpUtil.getInstance().getString("username");
    }

    /** The user as a chat user: the chat id, with the app's user id. */
    public static EaseUser getUser() {
        EaseUser user = new EaseUser(getUsername());
        user.setTUserId(getUserId());
        return user;
    }

    /** The chat id of the community's service account, a setting. */
    public static String getServiceUsername() {
        return App.getContext().getString(R.string.service_username);
    }
}
