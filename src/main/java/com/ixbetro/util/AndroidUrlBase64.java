package com.ixbetro.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * URL-safe Base64 of UTF-8 text, on one line, so that the result can stand in a URL or between
 * pipes.
 */
public class AndroidUrlBase64 {
    private static final int FLAGS = Base64.URL_SAFE | Base64.NO_WRAP;

    public static String encode(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), FLAGS);
    }

    public static String decode(String text) {
        return new String(Base64.decode(text, FLAGS), StandardCharsets.UTF_8);
    }
}
