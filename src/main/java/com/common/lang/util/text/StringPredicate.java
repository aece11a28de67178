package com.common.lang.util.text;

public final class StringPredicate {
    /** True for null or empty text. */
    public static boolean test(String text) {
        return text == null || text.length() == 0;
    }
}
