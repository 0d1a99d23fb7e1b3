package com.aspose.gridweb;

/**
 * The width, style and options of a run of columns as the worksheet record writer writes them (a COLINFO record).
 */
public class ColInfoRecord {
    int firstColumn;
    int lastColumn;
    /** The width in 1/256 of a character. */
    int width;
    int styleIndex = 15;
    /** Bit 0 hidden, 1 custom width, 2 best fit, 8-10 the outline level, 12 collapsed. */
    int options;

    /** Writes the COLINFO record (0x007D). */
    void write(BinaryOutput output) {
        output.writeUInt16(0x007D);
        // A length of 12 covers the six 16-bit fields that follow.
        output.writeUInt16(12);
        output.writeUInt16(firstColumn);
        output.writeUInt16(lastColumn);
        output.writeUInt16(width);
        output.writeUInt16(styleIndex);
        output.writeUInt16(options);
        // The last field is always 0 and makes up the 12 bytes.
        output.writeUInt16(0);
    }
}
