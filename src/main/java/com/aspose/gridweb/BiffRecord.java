package com.aspose.gridweb;

/**
 * The base of the BIFF records that are built in memory before they are written: their type, length and data.
 */
public abstract class BiffRecord {
    protected byte[] data;
    private int type;
    private int length;

    int getType() {
        return type;
    }

    void setType(int type) {
        this.type = type;
    }

    /** The length of the record's data. */
    int getLength() {
        return length;
    }

    void setLength(int length) {
        this.length = length;
    }

    /** Writes the record (header and data, and what continues it). */
    abstract void writeTo(BinaryOutput output) throws Exception;
}
