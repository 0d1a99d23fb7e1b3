package com.aspose.gridweb;

/**
 * The HEADER (0x0014) or FOOTER (0x0015) record of a sheet: the text of the page header or footer.
 */
public class HeaderOrFooterRecord {
    private final boolean header;
    private String text;

    /** A header record, or a footer record when header is false. */
    HeaderOrFooterRecord(boolean header) {
        this.header = header;
    }

    void setText(String text) {
        this.text = text;
    }

    /** Writes the record; an empty text gives an empty record. */
    void write(BinaryOutput output) {
        // A null or empty text writes a record with an empty body.
        byte[] body = new byte[0];
        if (text != null && !text.isEmpty()) {
            byte[] encoded = BiffStrings.encode(text);
            // Three bytes more than the encoded text, filled by writeEncoded from offset 0.
            body = new byte[3 + encoded.length];
            BiffStrings.writeEncoded(body, 0, encoded, text);
        }
        output.writeRecord(header ? 0x0014 : 0x0015, body);
    }
}
