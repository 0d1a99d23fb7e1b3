package com.aspose.gridweb;

/**
 * Records kept as their raw bytes (headers included), written back as they are.
 */
public class RawBytesRecord {
    private byte[] data;

    void setData(byte[] data) {
        this.data = data;
    }

    void write(BinaryOutput output) {
        if (data != null) {
            output.write(data);
        }
    }
}
