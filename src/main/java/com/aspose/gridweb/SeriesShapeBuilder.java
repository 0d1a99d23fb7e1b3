package com.aspose.gridweb;

import java.util.ArrayList;

/**
 * Makes the 3-D area charts of the Excel 2007-style model: each series a ribbon in its own row along the depth, or
 * the series stacked (or 100% stacked) in one row.
 */
public final class SeriesShapeBuilder {
    private SeriesShapeBuilder() {
    }

    public static ArrayList createShapes(Canvas canvas, ChartModel model, float baseLine, double crossesAt,
            int rotation) {
        ArrayList shapes = new ArrayList();
        AreaRenderer.areas(shapes, model, false, false);
        return shapes;
    }

    /** The stacked areas; 100% stacked when percent is true. */
    public static ArrayList createOrientedShapes(Canvas canvas, ChartModel model, float baseLine, double crossesAt,
            int rotation, boolean percent) {
        ArrayList shapes = new ArrayList();
        AreaRenderer.areas(shapes, model, true, percent);
        return shapes;
    }
}
