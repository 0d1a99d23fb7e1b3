package com.aspose.gridweb;

/**
 * The sizes of the rows (or columns) of a sheet in inches, by index, with a default for those not listed.
 */
public class SizeTable {
    private final double[] sizes;
    private final double defaultSize;

    public SizeTable(double[] sizes, double defaultSize) {
        this.sizes = sizes;
        this.defaultSize = defaultSize;
    }

    public double getSize(int index) {
        return index >= 0 && index < this.sizes.length ? this.sizes[index] : this.defaultSize;
    }
}
