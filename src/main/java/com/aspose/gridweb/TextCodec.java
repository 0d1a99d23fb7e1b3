package com.aspose.gridweb;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * A text encoding (System.Text.Encoding): the BIFF records use UTF-16 little endian, the XML
 * parts UTF-8.
 */
public final class TextCodec {

    private static final TextCodec UNICODE = new TextCodec(StandardCharsets.UTF_16LE);
    private static final TextCodec UTF8 = new TextCodec(StandardCharsets.UTF_8);

    private final Charset charset;

    private TextCodec(Charset charset) {
        this.charset = charset;
    }

    /** UTF-16 little endian, the encoding of BIFF strings. */
    public static TextCodec getInstance() {
        return UNICODE;
    }

    public static TextCodec getUnicode() {
        return UNICODE;
    }

    public static TextCodec unicode() {
        return UNICODE;
    }

    /** UTF-8, the encoding of the XML parts. */
    public static TextCodec getDefault() {
        return UTF8;
    }

    public byte[] getBytes(String text) {
        return text.getBytes(charset);
    }

    public byte[] encode(String text) {
        return getBytes(text);
    }

    public String decode(byte[] data) {
        return new String(data, charset);
    }

    public String decode(byte[] data, int offset, int count) {
        return new String(data, offset, count, charset);
    }
}
