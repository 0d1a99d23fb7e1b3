package com.aspose.gridweb;

/**
 * A record kept as its type and raw data, to be written back unchanged.
 */
public class RawRecord {
    final int type;
    byte[] data;

    RawRecord(int type) {
        this.type = type;
    }
}
