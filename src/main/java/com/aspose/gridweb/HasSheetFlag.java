package com.aspose.gridweb;

/**
 * The stored formula of a defined or external name: its token bytes (with the token length before them) and whether
 * the name belongs to one sheet.
 */
public class HasSheetFlag {
    byte[] data;
    boolean sheetLevel;

    /** Whether the name belongs to a sheet rather than the whole workbook. */
    public boolean isSet() {
        return sheetLevel;
    }
}
