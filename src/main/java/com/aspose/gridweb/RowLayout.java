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
}
