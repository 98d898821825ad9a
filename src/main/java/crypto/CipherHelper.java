/*
 * Where the SDK keeps hidden strings (preference keys, hosts, field names) as byte arrays with a
 * key. This build decodes nothing: decrypt hands the bytes back as text, unchanged.
 */
package crypto;

import java.nio.charset.StandardCharsets;

public class CipherHelper {
    public static String decrypt(byte[] data, byte[] key) {
        return data == null ? "" : new String(data, StandardCharsets.UTF_8);
    }
}
