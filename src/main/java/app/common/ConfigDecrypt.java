/*
 * The SDK's config and parameter codec. This build encodes and decodes nothing: the encrypt and
 * decrypt forms hand their text back unchanged. getMD5String is a plain MD5 digest (lower-case hex).
 */
package app.common;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ConfigDecrypt {
    public static String EasyEncrypt(String text) {
        return text;
    }

    public static String DynamicEncrypt(String text) {
        return text;
    }

    public static String getGeneralDecryptConfig(String key, String config) {
        return config;
    }

    public static String getMD5String(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(text).getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
