package com.aspose.gridweb;

/**
 * How inserted rows or columns are filled: whether they take the format of their neighbours, from which side
 * (mode 0 the row above, 1 the row below, 2 only the format, not the height and outline), and whether formulas
 * of other sheets are updated too.
 */
public class FillOptions {
    boolean copyFormat;
    boolean recursive;
    private int mode;

    public int getMode() {
        return mode;
    }

    /** Sets whether inserted rows or columns take the format of their neighbours. */
    public void setAutoFormat(boolean value) {
        copyFormat = value;
    }
}
