package com.aspose.gridweb;

/**
 * The CODENAME record of a sheet (0x01BA): the name its VBA module knows it by.
 */
public class CodeNameRecord {
    private String value;

    void setValue(String value) {
        this.value = value;
    }

    void write(BinaryOutput output) {
        // A null name is written as an empty string, so the record is written either way.
        String text = value == null ? "" : value;
        byte[] encoded = BiffStrings.encode(text);
        // The body has three bytes ahead of the encoded characters, and writeEncoded fills them
        // from offset 0.
        byte[] body = new byte[3 + encoded.length];
        BiffStrings.writeEncoded(body, 0, encoded, text);
        output.writeRecord(0x01BA, body);
    }
}
