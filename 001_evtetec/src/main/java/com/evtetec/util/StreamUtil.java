package com.evtetec.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Streams.
 */
public class StreamUtil {

    /** Copies all of in to out, then closes both. */
    public static void exchangeStream(InputStream in, OutputStream out) throws IOException {
        try (in; out) {
            in.transferTo(out);
        }
    }
}
