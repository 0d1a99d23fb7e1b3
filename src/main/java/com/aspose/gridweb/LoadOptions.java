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

    public FontMapping getFontSubstitutes() {
        return fontSubstitutes;
    }

    public boolean isWidthChecked() {
        return widthChecked;
    }
}
