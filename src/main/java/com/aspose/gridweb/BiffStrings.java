package com.aspose.gridweb;

import com.aspose.gridweb.common.system.BitConverter;
import java.nio.charset.StandardCharsets;

/**
 * Encodes and writes the BIFF8 unicode strings of records: a 2-byte character count, a flag byte (0 compressed
 * Latin-1, 1 UTF-16LE) and the characters.
 */
public final class BiffStrings {
    private BiffStrings() {
    }

    /** The characters of text as BIFF8 writes them: one byte each when all fit, else UTF-16LE; null for null. */
    static byte[] encode(String text) {
        if (text == null) {
            return null;
        }
        return isCompressible(text) ? text.getBytes(StandardCharsets.ISO_8859_1) : text.getBytes(StandardCharsets.UTF_16LE);
    }

    /** Writes the string whose characters encode gave; returns the number of bytes written. */
    static int writeEncoded(byte[] buffer, int offset, byte[] encoded, String text) {
        int count = text == null ? 0 : text.length();
        BitConverter.putShort(buffer, offset, (short) count);
        if (encoded == null || count == 0) {
            buffer[offset + 2] = 0;
            return 3;
        }
        buffer[offset + 2] = (byte) (encoded.length == count ? 0 : 1);
        System.arraycopy(encoded, 0, buffer, offset + 3, encoded.length);
        return 3 + encoded.length;
    }

    /** Writes text as a BIFF8 unicode string; returns the offset after it. */
    static int writeString(byte[] buffer, int offset, String text) {
        return offset + writeEncoded(buffer, offset, encode(text), text);
    }

    private static boolean isCompressible(String text) {
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) > 0xFF) {
                return false;
            }
        }
        return true;
    }
}
