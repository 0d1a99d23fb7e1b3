package com.aspose.gridweb;

/**
 * A row layout whose pixel heights come from one pair of scale and sizes (rounded to whole pixels) and whose
 * point heights from another (the unrounded zoomed sizes), so that positions do not drift.
 */
public class CompositeLayoutWithOffsets extends CompositeLayout {
    private final ScaleBase zoomScale;
    private final FixedLayout zoomSizes;

    public CompositeLayoutWithOffsets(ScaleBase scale, FixedLayout sizes, ScaleBase zoomScale, FixedLayout zoomSizes) {
        super(scale, sizes);
        this.zoomScale = zoomScale;
        this.zoomSizes = zoomSizes;
    }

    @Override
    public double getHeight(int row) {
        return zoomScale.toPoints(zoomSizes.sizeAt(row));
    }
}
