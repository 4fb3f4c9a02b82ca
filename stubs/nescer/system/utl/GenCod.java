/*
 * Small replacement of the maker's library nescer (not served by any registry), written from the
 * project's callers with only the members they use.
 * Code is a one-way digest of a password. The licence file's values stay encoded: getValor
 * decodes nothing, so the licence check stays in force.
 */
package nescer.system.utl;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class GenCod {

    private static String keyGen;

    public static void setKeyGen(String key) {
        keyGen = key;
    }

    public static String getValor(String valor) {
        return null;
    }

    public static String Code(String text, boolean upper) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return upper ? sb.toString().toUpperCase() : sb.toString();
        } catch (NoSuchAlgorithmException ex) {
            throw new IllegalStateException(ex);
        }
    }
}
