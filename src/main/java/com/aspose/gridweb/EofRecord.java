package com.aspose.gridweb;

/**
 * The EOF record that ends a worksheet substream (0x000A).
 */
public class EofRecord {
    void write(BinaryOutput output) {
        output.writeRecord(0x000A, new byte[0]);
    }
}
