package com.aspose.gridweb;

/**
 * The cell formats of a workbook as the loaders fill them: by index, the named and cell styles, and formats made
 * from a base format with a number format. StyleTable is the workbook's table.
 */
public abstract class DisplayFlags {
    /** The format at an index. */
    public abstract Style get(int index);

    /** Adds a cell format and returns its index. */
    public abstract int add(XfStyle style);

    /** Adds a cell format read from a file and returns its index. */
    public abstract int addCellStyle(XfStyle style);

    /** Adds a named style and returns its index among the named styles. */
    public abstract int addNamedStyle(XfStyle style);

    /** Puts a format at an index. */
    public abstract void setStyle(int index, XfStyle style);

    /** The index of a format like the one at the base index (the default when -1) with the number format. */
    public abstract int getIndex(int formatIndex, String format, int baseIndex);

    /** The borders the style draws, as flags: 1 left, 2 right, 4 top, 8 bottom. */
    static int getBorderFlags(XfStyle style) {
        // Each bit set here stands for one side with a line; a style with no borders gives 0.
        int flags = 0;
        // Side doubles each pass (1, 2, 4, 8), so the loop visits the four sides, and the flag of
        // each side is also the key getBorder takes.
        for (int side = 1; side <= 8; side <<= 1) {
            if (style.getBorders().getBorder(side).getLineStyle() != 0) {
                flags |= side;
            }
        }
        return flags;
    }
}
