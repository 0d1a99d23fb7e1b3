package com.aspose.gridweb;

/**
 * The heights of a sheet's rows in points, pixels and inches.
 */
public abstract class RowLayout {
    /** The height of a row in points. */
    public abstract double getHeight(int row);

    public abstract int getPixelHeight(int row);

    /** The height of a row in pixels at a resolution (dots per inch). */
    public int getHeight(int row, int dpi) {
        return (int) Math.round(getHeight(row) * dpi / 72.0);
    }

    public double getHeightInInches(int row) {
        return getHeight(row) / 72.0;
    }

    /** The height of the rows first to last in pixels. */
    public int getPixelHeight(int first, int last) {
        int height = 0;
        for (int row = first; row <= last; row++) {
            height += getPixelHeight(row);
        }
        return height;
    }

    /** The height of the rows first to last in points. */
    public double getTotalHeight(int first, int last) {
        double height = 0;
        for (int row = first; row <= last; row++) {
            height += getHeight(row);
        }
        return height;
    }

    /** The offset of a row's top from the top of the sheet, in points. */
    public double getPoints(int row) {
        return row <= 0 ? 0 : getTotalHeight(0, row - 1);
    }

    /** The row at a pixel offset from the top of the sheet. */
    public int getPixels(int offset) {
        int y = 0;
        for (int row = 0; row < 1048575; row++) {
            y += getPixelHeight(row);
            if (y > offset) {
                return row;
            }
        }
        return 1048575;
    }

    /** The height of the rows first to last in points. */
    public double getPoints(int first, int last) {
        return getTotalHeight(first, last);
    }

    /** The height of the rows first to last in pixels. */
    public int getPixels(int first, int last) {
        return getPixelHeight(first, last);
    }
}
