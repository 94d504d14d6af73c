/*
 * Holds one static helper that joins two strings with +, so a null argument appears as the text
 * "null".
 */
package jp.solveren.android.sdk.base.live.util;

/**
 * String helpers.
 */
public final class Strings {

    private Strings() {
    }

    public static String concat(String first, String second) {
        return first + second;
    }
}
