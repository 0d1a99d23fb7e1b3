package com.aspose.gridweb;

/**
 * The row factory of a paged cell table: keeps a block of the rows made last.
 */
public class BlockRowFactory extends RowFactory {
    public BlockRowFactory(int blockSize, SheetData sheet, WorksheetCells cells) {
        super(sheet, cells, blockSize);
    }
}
