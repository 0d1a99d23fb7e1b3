package com.aspose.gridweb;

/**
 * The PLS record of a sheet (0x004D): the printer's settings (a DEVMODE), kept as they were read.
 */
public class PlsRecord {
    private byte[] data;

    void setData(byte[] data) {
        this.data = data;
    }

    void write(BinaryOutput output) {
        // With no data set, an empty record body is written.
        output.writeRecord(0x004D, data == null ? new byte[0] : data);
    }
}
