package com.aspose.gridweb;

/**
 * Writes the COLINFO record (0x007D) of a run of columns.
 */
public class ColumnRecordWriter {
    private final ColumnInfo3 columns;

    ColumnRecordWriter(ColumnInfo3 columns) {
        this.columns = columns;
    }

    void write(BinaryOutput output) {
        columns.write(output);
    }
}
