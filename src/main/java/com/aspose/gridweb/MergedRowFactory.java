package com.aspose.gridweb;

/**
 * The row factory of a sheet whose cells share their styles with the workbook: rows are made one at a time,
 * since their style entries change as cells are edited.
 */
public class MergedRowFactory extends RowFactory {
    /**
     * Both arguments go to RowFactory as given; this class keeps no state of its own.
     */
    public MergedRowFactory(SheetData sheet, WorksheetCells cells) {
        super(sheet, cells, 1);
    }
}
