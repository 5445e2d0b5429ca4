/*
 * Empties the app's internal and external cache folders by recursive deletion, keeping the two top
 * folders themselves.
 */
package com.dalbenix.smartkeyphone.util;

import com.dalbenix.smartkeyphone.App;

import java.io.File;

public class CacheUtils {
    /** Deletes everything under the app's cache folders, at every depth. */
    public static void clearAll() {
        delete(App.getContext().getCacheDir(), false);
        delete(App.getContext().getExternalCacheDir(), false);
    }

    private static void delete(File file, boolean self) {
        // getExternalCacheDir can return null when shared storage is unavailable.
        if (file == null) return;
        // listFiles gives null for a plain file, so the recursion stops there.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) delete(child, true);
        }
        if (self) file.delete();
    }
}
