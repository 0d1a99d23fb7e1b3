package com.aspose.gridweb;

/**
 * Writes the records of a sheet's names that were kept as they were read (headers included).
 */
public class NameWriter {
    void write(byte[] records, BinaryOutput output) {
        output.write(records);
    }
}
