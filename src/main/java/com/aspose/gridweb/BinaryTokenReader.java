package com.aspose.gridweb;

/**
 * The token reader of the BIFF8 layout (2-byte rows, columns with their relative flags in the high bits).
 */
public class BinaryTokenReader extends TokenReader {
    public BinaryTokenReader() {
        super(true);
    }
}
