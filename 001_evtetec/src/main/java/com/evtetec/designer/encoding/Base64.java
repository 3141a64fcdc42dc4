package com.evtetec.designer.encoding;

/**
 * Base64 as the installer's data files carry binary values (line breaks allowed).
 */
public class Base64 {

    public static byte[] decode(String text) {
        return java.util.Base64.getMimeDecoder().decode(text);
    }
}
