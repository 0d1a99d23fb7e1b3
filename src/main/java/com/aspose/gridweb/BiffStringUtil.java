package com.aspose.gridweb;

/**
 * Encodes and writes the BIFF8 unicode strings of the drawing object records; the work is BiffStrings'.
 */
public final class BiffStringUtil {
    private BiffStringUtil() {
    }

    static byte[] encode(String text) {
        return BiffStrings.encode(text == null ? "" : text);
    }

    /** Writes the string whose characters encode gave; returns the number of bytes written. */
    static int writeString(byte[] buffer, int offset, byte[] encoded, String text) {
        return BiffStrings.writeEncoded(buffer, offset, encoded, text);
    }
}
