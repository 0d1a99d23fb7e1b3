package com.aspose.gridweb;

/**
 * The cell table of a sheet as the BIFF8 sheet writer writes it: its ROW, cell and DBCELL records made before it
 * (as bytes), the offsets of the DBCELL records from the table's start (for the INDEX record), the used range
 * (for DIMENSIONS: the first row, the last row + 1, the first column, the last column + 1) and the records of
 * the sheet's names kept as they were read.
 */
public class InternalHeaderRecord {
    final ItemCollection<Integer> blockOffsets = new ItemCollection<>();
    int firstRow;
    int lastRow;
    int firstColumn;
    int lastColumn;
    byte[] nameData;
    byte[] cellTable = new byte[0];

    void write(BinaryOutput output) {
        output.write(cellTable);
    }
}
