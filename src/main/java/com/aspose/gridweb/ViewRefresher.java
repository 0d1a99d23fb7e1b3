package com.aspose.gridweb;

/**
 * Starts the grid's view afresh after a workbook was loaded: the first page, no scroll positions and no
 * modified cells of the workbook before.
 */
public final class ViewRefresher {
    private ViewRefresher() {
    }

    public static void refresh(MainWeb web) {
        web.currentPage = 0;
        web.clientStateA = null;
        web.clientStateB = null;
        web.captionText = null;
        web.bodyHtml = null;
        web.bodyTop = null;
        web.getModifiedCells().clear();
    }
}
