/*
 * Stand-in for the outside framework class of the same name (com.ludashi.framework, not served):
 * only the members this app calls, written from its callers.
 */
package com.ludashi.framework.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.zip.GZIPOutputStream;

/**
 * The config requests' encoding: pack gzips the text's UTF-8 bytes, encode turns bytes into
 * Base64. Both are reversible; the stand-in server decodes them.
 */
public final class CodecUtil {

    private CodecUtil() {
    }

    public static byte[] pack(String text) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
            gzip.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    public static String encode(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }
}
