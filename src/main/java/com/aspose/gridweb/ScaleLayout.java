package com.aspose.gridweb;

/**
 * The scale of a layout whose heights are already in pixels at a zoom (pixels per twip).
 */
public class ScaleLayout extends ScaleBase {
    public ScaleLayout(double zoom) {
        super(zoom);
    }

    @Override
    public int scale(int size) {
        return size;
    }

    @Override
    double toPoints(int size) {
        return size / factor / 20.0;
    }
}
