package com.aspose.gridweb;

import java.nio.charset.Charset;

/**
 * A text encoding (System.Text.Encoding); the default one is the platform's.
 */
public final class TextEncoding {
    private static final TextEncoding DEFAULT = new TextEncoding(Charset.defaultCharset());

    private final Charset charset;

    private TextEncoding(Charset charset) {
        this.charset = charset;
    }

    static TextEncoding getDefault() {
        return DEFAULT;
    }

    String getString(byte[] data) {
        return new String(data, charset);
    }
}
