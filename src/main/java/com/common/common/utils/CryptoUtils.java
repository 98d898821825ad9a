/*
 * Decrypts text the SDK ships hidden. Like CipherHelper in this build it decodes nothing: the
 * hidden text comes back as given.
 */
package com.common.common.utils;

public class CryptoUtils {

    public static String decrypt(String hidden, String key, String iv) {
        return hidden;
    }
}
