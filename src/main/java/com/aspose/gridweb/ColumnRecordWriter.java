package com.aspose.gridweb;

/**
 * Writes the COLINFO record (0x007D) of a run of columns.
 */
public class ColumnRecordWriter {
    private final SheetColInfoRecord columns;

    ColumnRecordWriter(SheetColInfoRecord columns) {
        this.columns = columns;
    }

    void write(BinaryOutput output) {
        // The record writes itself; this class only holds it for the output.
        columns.write(output);
    }
}
