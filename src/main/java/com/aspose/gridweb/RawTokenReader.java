package com.aspose.gridweb;

/**
 * The token reader of the large-grid layout (4-byte rows, 2-byte columns with their relative flags).
 */
public class RawTokenReader extends TokenReader {
    public RawTokenReader() {
        super(false);
    }
}
