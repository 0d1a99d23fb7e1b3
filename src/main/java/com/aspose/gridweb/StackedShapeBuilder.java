package com.aspose.gridweb;

import java.util.ArrayList;

/**
 * Makes and draws the 3-D bar charts of the Excel 2007-style model (clustered, stacked and 100% stacked bars and
 * their cone, cylinder and pyramid forms) with the classic model's 3-D box drawing.
 */
public final class StackedShapeBuilder {
    private StackedShapeBuilder() {
    }

    public static ArrayList createShapes(Canvas canvas, ChartModel model, float baseLine, double crossesAt,
            int rotation) {
        return ColumnRenderer.createShapes(canvas, model, ColumnRenderer.CLUSTERED, true, crossesAt);
    }

    public static ArrayList createStackedShapes(Canvas canvas, ChartModel model, double crossesAt, int rotation) {
        return ColumnRenderer.createShapes(canvas, model, ColumnRenderer.STACKED, true, crossesAt);
    }

    public static ArrayList createPercentStackedShapes(Canvas canvas, ChartModel model, double crossesAt,
            int rotation) {
        return ColumnRenderer.createShapes(canvas, model, ColumnRenderer.PERCENT, true, crossesAt);
    }

    public static void drawShapes(Canvas canvas, ChartModel model, ArrayList shapes) {
        ChartShape.drawAll(canvas, shapes);
    }

    public static void drawStackedShapes(Canvas canvas, ChartModel model, ArrayList shapes) {
        ChartShape.drawAll(canvas, shapes);
    }
}
