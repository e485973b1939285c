/*
 * Stand-in for the outside framework class of the same name (com.ludashi.framework, not served):
 * only the members this app calls, written from its callers.
 */
package com.ludashi.framework.utils;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * The module interface's request encoding: compress is gzip then Base64, encode is URL-safe
 * Base64 of the text's UTF-8 bytes. Both are reversible; the stand-in server decodes them.
 */
public final class EncodeUtil {

    private EncodeUtil() {
    }

    public static String compress(String text) {
        return CodecUtil.encode(CodecUtil.pack(text));
    }

    public static String encode(String text) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }
}
