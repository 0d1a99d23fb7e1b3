package com.aspose.gridweb;

/**
 * The SETUP record of a sheet or custom view (0x00A1): paper, scale, fitting, first page, options, resolution,
 * header and footer margins and copies, as PrintSettings.getPrintOptions gives them.
 */
public class SetupRecord {
    private byte[] body = new byte[34];

    void setPrintOptions(byte[] setup) {
        // Keeps the caller's array itself rather than a copy, so later changes to it reach the
        // written record.
        body = setup;
    }

    void write(BinaryOutput output) {
        output.writeRecord(0x00A1, body);
    }
}
