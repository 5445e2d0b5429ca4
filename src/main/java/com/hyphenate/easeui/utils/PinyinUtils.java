package com.hyphenate.easeui.utils;

import net.sourceforge.pinyin4j.PinyinHelper;

public class PinyinUtils {
    /**
     * The contact list's index letter for a name: the upper-case first letter of its pinyin (or of
     * the name itself), else "#".
     */
    public static String getIndexLetter(String name) {
        if (name == null || name.isEmpty()) return "#";
        char first = name.charAt(0);
        String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(first);
        if (pinyin != null && pinyin.length > 0) first = pinyin[0].charAt(0);
        first = Character.toUpperCase(first);
        return first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#";
    }
}
