/*
 * Holds the settings of one custom sheet view and packs them into a 64-byte record through
 * writeTo. The setters only store values: the display switches share one flags word that setFlag
 * edits bit by bit. writeTo then places the GUID, the flags and the other fields at fixed offsets
 * in the record.
 */
package com.aspose.gridweb;

import com.aspose.gridweb.common.lang.GuidValue;

/**
 * A custom view of a sheet as it is read (user sheet view): its GUID, zoom, grid colour, display and print flags,
 * top-left cell, panes, window, page breaks and print settings.
 */
public class ArrowShape extends CustomView {
    /**
     * Copied into the record's first 16 bytes; when null, those bytes keep whatever the array
     * already held.
     */
    GuidValue guid;
    int tabIndex;
    String printerSettingsRelId;
    BlockShape windowView;
    private final PanePosition pane = new PanePosition();
    private final HorizontalBreakList horizontalBreaks = new HorizontalBreakList();
    private final MergedRangeList verticalBreaks = new MergedRangeList();
    private final PrintSettings printSettings;
    private int scale = 100;
    private int gridColor = 64;
    /**
     * Starts with the 0x2, 0x4, 0x8 and 0x20 bits set, which the setters below name formulas,
     * gridlines, headers and zeros.
     */
    private int flags = 0x2E;
    private int objectDisplay;
    private int viewType;
    private int topRow;
    private int leftColumn;

    public ArrowShape(Worksheet sheet) {
        printSettings = new PrintSettings(sheet, sheet);
        windowView = new BlockShape(sheet);
    }

    public PanePosition getPane() {
        return pane;
    }

    /** The horizontal page breaks (between rows) of the view. */
    public HorizontalBreakList getHorizontalBreaks() {
        return horizontalBreaks;
    }

    /** The vertical page breaks (between columns) of the view. */
    public MergedRangeList getVerticalBreaks() {
        return verticalBreaks;
    }

    /** The breaks a custom view is written with: the view's own. */
    @Override
    HorizontalBreakList getRowBreaks() {
        return horizontalBreaks;
    }

    @Override
    RowBreakList getColumnBreaks() {
        return verticalBreaks;
    }

    public PrintSettings getPrintSettings() {
        return printSettings;
    }

    public void setScale(int value) {
        scale = value;
    }

    public void setGridColor(int value) {
        gridColor = value;
    }

    private void setFlag(int mask, boolean value) {
        // Sets the mask's bits when value is true and clears them otherwise, leaving the other
        // bits alone; clearing 0x4 from 0x2E, for example, gives 0x2A.
        flags = value ? flags | mask : flags & ~mask;
    }

    public void setShowPageBreaks(boolean value) {
        setFlag(0x1, value);
    }

    public void setShowFormulas(boolean value) {
        setFlag(0x2, value);
    }

    public void setShowGridlines(boolean value) {
        setFlag(0x4, value);
    }

    public void setShowHeaders(boolean value) {
        setFlag(0x8, value);
    }

    public void setShowOutline(boolean value) {
        setFlag(0x10, value);
    }

    public void setShowZeros(boolean value) {
        setFlag(0x20, value);
    }

    public void setPrintAreaDefined(boolean value) {
        setFlag(0x800, value);
    }

    public void setOnlySync(boolean value) {
        setFlag(0x1000, value);
    }

    public void setFilterUnique(boolean value) {
        setFlag(0x400000, value);
    }

    public void setShowAutoFilter(boolean value) {
        setFlag(0x4000, value);
    }

    public void setHiddenRows(boolean value) {
        setFlag(0x80000, value);
    }

    public void setHiddenColumns(boolean value) {
        setFlag(0x100000, value);
    }

    public void setShowRuler(boolean value) {
        setFlag(0x4000000, value);
    }

    public void setFilterSettings(boolean value) {
        setFlag(0x2000, value);
    }

    public void setShowTabs(boolean value) {
        setFlag(0x200000, value);
    }

    public void setShowWhitespace(boolean value) {
        setFlag(0x8000000, value);
    }

    /** 0 shows the objects, 1 their placeholders, 2 hides them. */
    public void setObjectDisplay(int value) {
        objectDisplay = value;
    }

    /** 0 normal, 1 page break preview, 2 page layout. */
    public void setViewType(int value) {
        viewType = value;
    }

    public void setTopRow(int row) {
        topRow = row;
    }

    public void setLeftColumn(int column) {
        leftColumn = column;
    }

    /** Fills the 64 bytes of a BIFF8 USERSVIEWBEGIN record with the view. */
    void writeTo(byte[] data) {
        if (guid != null) {
            // Removing the dashes leaves the 32 hex digits that the loop reads two at a time.
            String hex = guid.toString().replace("-", "");
            byte[] g = new byte[16];
            for (int i = 0; i < 16; i++) {
                g[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            }
            // Reverses the first four bytes, swaps each of the next two pairs and leaves the last
            // eight in place, so the text 00112233-4455-6677-... is stored as 33 22 11 00 55 44 77
            // 66 followed by the rest unchanged.
            int[] order = { 3, 2, 1, 0, 5, 4, 7, 6, 8, 9, 10, 11, 12, 13, 14, 15 };
            for (int i = 0; i < 16; i++) {
                data[i] = g[order[i]];
            }
        }
        // Keeps only the flag bits inside 0x7E3F (0x1 to 0x20 and 0x200 to 0x4000); view type 1
        // adds bit 23 and view type 2 adds bit 24, any other value adds neither.
        int f = flags & 0x7E3F;
        f |= viewType == 1 ? 1 << 23 : viewType == 2 ? 1 << 24 : 0;
        // The tab index is stored one higher, so tab 0 is written as 1.
        ShapeProperties.put(data, 16, tabIndex + 1, 4);
        ShapeProperties.put(data, 20, scale, 4);
        ShapeProperties.put(data, 24, gridColor, 4);
        ShapeProperties.put(data, 28, 3, 4);
        // The hidden-row and hidden-column bits (0x180000) are added back here, and the two low
        // bits of objectDisplay go into bits 30 and 31; the other flag bits above 0x7E3F do not
        // reach the record.
        ShapeProperties.put(data, 32, f | (flags & 0x180000) | (objectDisplay & 3) << 30, 4);
        // The top row fills both two-byte fields at 36 and 38, and the left column fills both at
        // 40 and 42.
        ShapeProperties.put(data, 36, topRow, 2);
        ShapeProperties.put(data, 38, topRow, 2);
        ShapeProperties.put(data, 40, leftColumn, 2);
        ShapeProperties.put(data, 42, leftColumn, 2);
    }
}
