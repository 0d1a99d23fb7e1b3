package com.aspose.gridweb;

/**
 * The USERSVIEWEND record (0x01AB) that ends the records of a custom view.
 */
public class CustomViewEndRecord {
    void write(BinaryOutput output) {
        // The body is always the same two bytes, 1 then 0.
        output.writeRecord(0x01AB, new byte[] {1, 0});
    }
}
