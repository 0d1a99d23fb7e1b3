package com.aspose.gridweb;

/**
 * The row cache that caches nothing: each request reads the row from the table.
 */
public class DefaultRowCache extends PageFactory {
    public DefaultRowCache(SheetData sheet, WorksheetCells cells) {
        super(sheet, cells);
    }

    @Override
    public boolean isActive() {
        return false;
    }
}
