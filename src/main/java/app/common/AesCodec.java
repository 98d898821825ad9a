/*
 * Encrypts and decrypts with AES in CBC mode with PKCS5 padding, turning arbitrary key and IV
 * strings into 16-byte material by padding with '0' characters or cutting. The string overloads
 * sit on top of the byte overloads: encrypt turns UTF-8 text into bytes, encrypts them and
 * Base64-encodes the result, while decrypt Base64-decodes, decrypts and rebuilds UTF-8 text.
 * Failures are printed and turned into null results rather than thrown.
 */
package app.common;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCodec {
    // Pads or truncates the IV text to 16 bytes
    private static IvParameterSpec buildIvSpec(String iv) {
        if (iv == null) {
            iv = "";
        }

        // A null IV has already become an empty string here, so it ends up as sixteen '0'
        // characters; "abc" becomes "abc" followed by thirteen '0' characters.
        StringBuffer buf = new StringBuffer(16);
        buf.append(iv);
        while (buf.length() < 16) {
            buf.append("0");
        }

        if (buf.length() > 16) {
            buf.setLength(16);
        }
        byte[] data = null;
        try {
            data = buf.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return new IvParameterSpec(data);
    }

    public static byte[] base64Decode(String data) throws Exception {
        // Null and empty input both give null rather than an empty array.
        return data == null || data.isEmpty() ? null : Base64.decode(data, Base64.DEFAULT);
    }

    public static byte[] decrypt(byte[] data, String secretKey, String iv) {
        try {
            SecretKeySpec sk = buildKeySpec(secretKey);
            // A new Cipher is created on each call, so no cipher state is shared between calls;
            // any failure, such as a wrong key or bad padding, is caught below and reported as
            // null.
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, sk, buildIvSpec(iv));
            byte[] decrytedData = cipher.doFinal(data);
            return decrytedData;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static byte[] encrypt(byte[] data, String secretKey, String iv) {
        try {
            SecretKeySpec sk = buildKeySpec(secretKey);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, sk, buildIvSpec(iv));
            byte[] decrytedData = cipher.doFinal(data);
            return decrytedData;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // Pads or truncates the key text to 16 bytes
    private static SecretKeySpec buildKeySpec(String secretKey) {
        if (secretKey == null) {
            secretKey = "";
        }

        // Same normalisation as buildIvSpec: a key such as "key123" gets ten '0' characters
        // appended, and anything longer than 16 characters is cut, which fits the AES-128 key
        // length.
        StringBuffer buf = new StringBuffer(16);
        buf.append(secretKey);
        while (buf.length() < 16) {
            buf.append("0");
        }

        if (buf.length() > 16) {
            buf.setLength(16);
        }

        byte[] data = null;
        try {
            data = buf.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        SecretKeySpec sk = new SecretKeySpec(data, "AES");
        return sk;
    }

    public static String decrypt(String block, String secretKey, String iv) {
        byte[] blockData = null;

        try {
            blockData = base64Decode(block);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Any failure inside the byte decrypt yields null, which this method passes straight on.
        byte[] decrytedData = decrypt(blockData, secretKey, iv);
        if (decrytedData == null) {
            return null;
        } else {
            String jsonString = null;

            try {
                jsonString = new String(decrytedData, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            return jsonString;
        }
    }

    public static String encrypt(String message, String secretKey) {
        // A null IV makes buildIvSpec use sixteen '0' characters.
        return encrypt(message, secretKey, null);
    }

    public static String encrypt(String message, String secretKey, String iv) {
        byte[] data = null;
        try {
            data = message.getBytes("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        byte[] encryptData = encrypt(data, secretKey, iv);
        return base64Encode(encryptData);
    }

    public static String base64Encode(byte[] input) {
        // Base64.DEFAULT wraps its output and ends it with a newline, so the returned text carries
        // line breaks.
        return new String(Base64.encode(input, Base64.DEFAULT));
    }
}
