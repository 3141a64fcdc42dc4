package com.evtetec.util.encrypt;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 3DES under the application's key, as upper-case hex text: the same text always gives the same
 * cipher text, so encoded values can be compared and carried in forms, ids and DNs.
 */
public class DESEDE {

    private static final byte[] KEY = "evtetec.platform.desede!".getBytes(StandardCharsets.US_ASCII);

    public static String encryptIt(String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] bytes = cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /** The plain text, or null when the text is not this class's cipher text. */
    public static String decryptIt(String text) {
        if (text == null || text.length() == 0 || text.length() % 16 != 0) {
            return null;
        }
        try {
            byte[] bytes = new byte[text.length() / 2];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
            }
            return new String(cipher(Cipher.DECRYPT_MODE).doFinal(bytes), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(KEY, "DESede"));
        return cipher;
    }
}
