package com.zenbefen.android.util;

public class ConvertUtils {
    /** The number in str, or 0 when it is empty or not a number. */
    public static int toInt(String str) {
        try {
            return Integer.parseInt(str.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
