/*
 * Produces lowercase hex MD5 digests, optionally repeated. MD5EncodeCount appends the salt once,
 * then each round hashes the previous round's hex string as UTF-8.
 */
package lc.com.sdinvest.util;

import java.security.MessageDigest;

/**
 * MD5 加密（小写十六进制）
 */
public class UtilMD5 {

    /**
     * text 加盐后做 count 次 MD5
     */
    public static String MD5EncodeCount(String text, String salt, int count) {
        String result = text + salt;
        // A count of 0 returns text plus salt unhashed.
        for (int i = 0; i < count; i++) {
            result = MD5Encode(result);
        }
        return result;
    }

    private static String MD5Encode(String text) {
        try {
            byte[] bytes = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff keeps bytes positive and %02x keeps leading zeros, so every
                // digest is 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
