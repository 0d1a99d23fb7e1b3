package com.aspose.gridweb.internal.resources.text.encoding;

import java.nio.charset.StandardCharsets;

/**
 * Decodes the string resources the formula code keeps as byte arrays (UTF-8 text).
 */
public final class StringDecoder {

    private StringDecoder() {
    }

    public static String decode(byte[] data) {
        return new String(data, StandardCharsets.UTF_8);
    }
}
