package com.ixbetro.util;

/**
 * The obfuscated config format is not decoded in this build: decrypt throws, and BasicConfig then
 * keeps an empty config. Ship garronex_config.xml as plain XML.
 */
public class SimpleEncrypt {

    public static byte[] decrypt(int key, byte[] data) {
        throw new UnsupportedOperationException("obfuscated config is not supported");
    }
}
