package com.aspose.gridweb;

/**
 * How a workbook is loaded: the format of the file (0 any Excel file, told from its content; 1 CSV; 12 HTML;
 * 15 SpreadsheetML), the cell model (0 linear, 1 paged), font substitutes, and whether column widths are
 * checked against Excel's limit.
 */
public class LoadOptions {
    private final int loadFormat;
    private int cellModelType = 1;
    private boolean widthChecked = true;
    private final FontMapping fontSubstitutes = new FontMapping();
    private final LoadFilter loadFilter = new LoadFilter();

    /**
     * What of each sheet is loaded: the data filter bits (Excel's LoadDataFilterOptions; all set by default). The
     * loaders tell it each sheet before they load it, so that a filter made for a caller can set the bits per sheet.
     */
    public static class LoadFilter {
        private final int flags = 0x7FFFFFFF;

        public int getFlags() {
            return flags;
        }

        /** Told before a sheet is loaded; this filter loads every sheet with the same bits. */
        public void startSheet(SheetContext sheet) {
        }
    }

    public LoadOptions() {
        this(0);
    }

    public LoadOptions(int loadFormat) {
        this.loadFormat = loadFormat;
    }

    public int getLoadFormat() {
        return loadFormat;
    }

    public int getCellModelType() {
        return cellModelType;
    }

    public LoadFilter getLoadFilter() {
        return loadFilter;
    }

    public FontMapping getFontSubstitutes() {
        return fontSubstitutes;
    }

    public boolean isWidthChecked() {
        return widthChecked;
    }
}
