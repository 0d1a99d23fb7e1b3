package com.aspose.gridweb;

/**
 * A row layout made of the row sizes and the scale that turns them into pixels.
 */
public class CompositeLayout extends RowLayout {
    final ScaleBase scale;
    final FixedLayout sizes;

    public CompositeLayout(ScaleBase scale, FixedLayout sizes) {
        this.scale = scale;
        this.sizes = sizes;
    }

    @Override
    public double getHeight(int row) {
        return scale.toPoints(sizes.sizeAt(row));
    }

    @Override
    public int getPixelHeight(int row) {
        return scale.scale(sizes.sizeAt(row));
    }
}
