package com.gc.android.market.api;

/**
 * Stand-in for the Android Market API library's Base64 (the library is not served): hands on to
 * java.util.Base64.
 */
public class Base64 {

    public static String encodeBytes(byte[] source) {
        return java.util.Base64.getEncoder().encodeToString(source);
    }
}
