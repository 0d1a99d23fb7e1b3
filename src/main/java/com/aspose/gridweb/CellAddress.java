package com.aspose.gridweb;

/**
 * The header of a row record in the cell table: its key and row index, height in twips, row style and the
 * attribute bits (the low byte of a BIFF8 ROW record's options: outline level, collapsed, hidden, custom
 * height, formatted). The static helpers read and change such attribute bytes.
 */
public class CellAddress {
    static final int LEVEL = 0x07;
    static final int COLLAPSED = 0x10;
    static final int HIDDEN = 0x20;
    static final int CUSTOM_HEIGHT = 0x40;
    static final int FORMATTED = 0x80;
    /** In the style-flags byte: an extra pixel below the row (the mark) and above it (the flag). */
    static final int MARK = 0x20;
    static final int FLAG = 0x10;

    int key;
    int row;
    int height;
    /**
     * -1 means no row style.
     */
    int styleIndex = -1;
    byte bits;

    public CellAddress() {
    }

    public CellAddress(CellAddress source) {
        key = source.key;
        row = source.row;
        height = source.height;
        styleIndex = source.styleIndex;
        bits = source.bits;
    }

    /** Sets this to a new empty row of the sheet: standard height, no style. */
    void init(int rowIndex, SheetData sheet) {
        key = rowIndex;
        row = rowIndex;
        height = sheet.getStandardHeightRaw();
        styleIndex = -1;
        // A new row has level 0, and only the hidden bit set when the sheet hides rows by default.
        bits = sheet.isDefaultRowHidden() ? (byte) HIDDEN : 0;
    }

    public int getLevel() {
        return levelOf(bits);
    }

    public boolean isHidden() {
        return isHidden(bits);
    }

    public void setHidden(boolean value) {
        bits = withHidden(bits, value);
    }

    boolean hasHiddenFlag() {
        return isHidden(bits);
    }

    void setHiddenFlag(boolean value) {
        bits = withHidden(bits, value);
    }

    /** Sets the outline level (0-7) of the row. */
    void setOutlineLevel(byte level) {
        bits = withLevel(bits, level);
    }

    public boolean isFormatted() {
        return (bits & FORMATTED) != 0;
    }

    public boolean hasStyle() {
        // A row style counts only when an index is set and the formatted bit is on.
        return styleIndex > -1 && isFormatted();
    }

    static int levelOf(byte bits) {
        return bits & LEVEL;
    }

    static byte withLevel(byte bits, int level) {
        // Levels above 7 are clamped (9 gives 7); the other bits are kept.
        return (byte) (bits & ~LEVEL | Math.min(level, 7));
    }

    static boolean isCollapsed(byte bits) {
        return (bits & COLLAPSED) != 0;
    }

    static byte withCollapsed(byte bits, boolean value) {
        return with(bits, COLLAPSED, value);
    }

    static boolean isHidden(byte bits) {
        return (bits & HIDDEN) != 0;
    }

    static byte withHidden(byte bits, boolean value) {
        return with(bits, HIDDEN, value);
    }

    static boolean isMarked(byte bits) {
        return (bits & MARK) != 0;
    }

    static byte withMark(byte bits, boolean value) {
        return with(bits, MARK, value);
    }

    static byte getMark(byte bits) {
        return (byte) (bits & MARK);
    }

    static byte withFlag(byte bits, boolean value) {
        return with(bits, FLAG, value);
    }

    private static byte with(byte bits, int mask, boolean value) {
        // Sets or clears only the mask bits, keeping the rest.
        return (byte) (value ? bits | mask : bits & ~mask);
    }

    /** Whether a border line style (Excel's codes) is drawn two pixels or more wide. */
    static boolean isThick(int lineStyle) {
        switch (lineStyle) {
            case 2: case 5: case 6: case 8: case 10: case 12: case 13:
                return true;
            default:
                return false;
        }
    }

    /** Whether a border line style is drawn one pixel wide. */
    static boolean isThin(int lineStyle) {
        // Style 0 and codes above 13 are neither thin nor thick.
        return lineStyle > 0 && lineStyle <= 13 && !isThick(lineStyle);
    }
}
