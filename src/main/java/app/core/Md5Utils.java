/*
 * Computes an uppercase hex MD5 of a string's UTF-8 bytes through one shared digest, guarded by a
 * class lock because a MessageDigest keeps internal state between calls.
 */
package app.core;

import android.text.TextUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

    private static final MessageDigest md5Digest = createMd5Digest();
    private static final char[] hexDigits = {
            '0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
    };

    /**
     * Returns an empty string for null or empty input, or when MD5 was unavailable at class load.
     */
    public static String md5Hex(String message) {
        if (md5Digest == null || TextUtils.isEmpty(message))
            return "";
        byte[] bytes = message.getBytes(Charset.forName("UTF-8"));
        synchronized (Md5Utils.class) {
            return toHex(md5Digest.digest(bytes));
        }
    }

    /**
     * 16进制字符串
     *
     * @param bys 数据数组
     * @return hex string
     */
    public static String toHex(byte[] bys) {
        // Unlike md5Hex, empty input here yields null.
        if (bys == null || bys.length == 0) {
            return null;
        }
        char[] value = new char[bys.length << 1];
        int i = 0;
        for (byte aByte : bys) {
            // Masking before shifting keeps a negative byte in range: byte -1 masks to 0xF0,
            // shifts to 15, and maps to 'F'.
            value[i++] = hexDigits[(aByte & 0XF0) >> 4];
            value[i++] = hexDigits[aByte & 0X0F];
        }
        return new String(value);
    }

    private Md5Utils() {
    }

    private static MessageDigest createMd5Digest() {
        try {
            return MessageDigest.getInstance("md5");
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}
