package com.aspose.gridweb;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The context of writing a workbook to HTML (the workbook of the export's pages): the sheet being written, the
 * pictures and the names images were written under, the merged ranges and the sheets already seen.
 */
public class HtmlWorkbookContext extends HtmlSaveContext {
    /**
     * The sheet being written; it must be set before getDefaultStyle is first called.
     */
    public SheetContext sheet;
    /** The pictures of the workbook to write, or null. */
    public ArrayList imageList;
    private final HashMap<Object, Object> sheetCache = new HashMap<>();
    private final HashMap<Object, Object> imageMap = new HashMap<>();
    private final ArrayList<Object> mergedRanges = new ArrayList<>();
    private XfStyle defaultStyle;

    /**
     * The anchors the page of a sheet must have, by sheet key: for each, the anchor names by cell address, put there
     * by links to the sheet's cells from pages written before it.
     */
    public HashMap<Object, Object> getSheetCache() {
        return this.sheetCache;
    }

    /** The names picture files were written under, by picture index. */
    public HashMap<Object, Object> getImageMap() {
        return this.imageMap;
    }

    public ArrayList<Object> getMergedRanges() {
        return this.mergedRanges;
    }

    /** The style of cells without one: the workbook's default. */
    public XfStyle getDefaultStyle() {
        // Cached on the first call from the workbook of whichever sheet is set then, so the sheet
        // must be set before the first call; later sheet changes do not refresh it.
        if (this.defaultStyle == null) {
            this.defaultStyle = this.sheet.getWorkbook().getDefaultStyle();
        }
        return this.defaultStyle;
    }
}
