package com.renvafen.utils;

import java.util.regex.Pattern;

public class ValidateUtil {
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /** A mainland China mobile number: 11 digits, starting 13 to 19. */
    public static boolean isPhone(String number) {
        return number != null && MOBILE.matcher(number).matches();
    }
}
