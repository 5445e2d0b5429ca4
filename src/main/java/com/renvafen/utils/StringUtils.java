/*
 * isNotEmpty is false for null and for a zero-length string; whitespace counts as text.
 */
package com.renvafen.utils;

public class StringUtils {
    public static boolean isNotEmpty(String text) {
        return text != null && !text.isEmpty();
    }
}
