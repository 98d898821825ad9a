/*
 * Decrypts a server answer: Base64 text under AES/CBC with the given key and IV (AesCodec).
 */
package com.common.common.utils;

import app.common.AesCodec;

public class CryptoUtils2 {

    public static String decrypt(String block, String key, String iv) {
        return AesCodec.decrypt(block, key, iv);
    }
}
