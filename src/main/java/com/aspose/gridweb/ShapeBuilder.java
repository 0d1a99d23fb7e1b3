package com.aspose.gridweb;

import com.aspose.gridweb.internal.system.drawing.Brush;
import com.aspose.gridweb.internal.system.drawing.PointF;
import com.aspose.gridweb.internal.system.drawing.Rectangle2;
import java.util.ArrayList;

/**
 * Builds the shapes, groups and paths of charts and SVG.
 */
public class ShapeBuilder {
    /** The columns of a 3-D column chart: each series in a row of its own along the depth. */
    public static ArrayList createClusteredShapes(Canvas canvas, ChartModel model, float baseLine, double crossesAt,
            int rotation) {
        ArrayList shapes = new ArrayList();
        ColumnRenderer.drawSeries(canvas, shapes, model, ColumnRenderer.STANDARD, false, crossesAt, 0);
        return shapes;
    }

    /** The columns (or cones, cylinders, pyramids) of a clustered 3-D column chart. */
    public static ArrayList createShapes(Canvas canvas, ChartModel model, float baseLine, double crossesAt,
            int rotation) {
        ArrayList shapes = new ArrayList();
        ColumnRenderer.drawSeries(canvas, shapes, model, ColumnRenderer.SHAPED, false, crossesAt, 0);
        return shapes;
    }

    public static ArrayList createStackedShapes(Canvas canvas, ChartModel model, double crossesAt, int rotation) {
        ArrayList shapes = new ArrayList();
        ColumnRenderer.drawSeries(canvas, shapes, model, ColumnRenderer.STACKED, false, crossesAt, 0);
        return shapes;
    }

    public static ArrayList createPercentStackedShapes(Canvas canvas, ChartModel model, double crossesAt,
            int rotation) {
        ArrayList shapes = new ArrayList();
        ColumnRenderer.drawSeries(canvas, shapes, model, ColumnRenderer.PERCENT, false, crossesAt, 0);
        return shapes;
    }

    /** The ribbons of a 3-D line chart: each series a strip along its values, in its own row, the last at the back. */
    public static ArrayList createSpecialShapes(Canvas canvas, ChartModel model, float baseLine, double crossesAt,
            int rotation) {
        ArrayList shapes = new ArrayList();
        ChartSet set = model.getChartSet();
        int seriesCount = set.getCount();
        for (int s = seriesCount - 1; s >= 0; s--) {
            ChartLayoutContext series = set.getSeries(s);
            int count = series.getPoints().getCount();
            double v0 = (s + 0.35) / seriesCount;
            double v1 = (s + 0.65) / seriesCount;
            Brush brush = PlotArea3D.brushFor(model, series, null, new Rectangle2(0, 0, 1, 1));
            for (int k = 0; k + 1 < count; k++) {
                double u0 = (k + 0.5) / count;
                double u1 = (k + 1.5) / count;
                double w0 = PlotArea3D.fraction(model.getValueAxis(), series.getPoints().get(k).getValue());
                double w1 = PlotArea3D.fraction(model.getValueAxis(), series.getPoints().get(k + 1).getValue());
                PlotArea3D.fillFace(shapes, new PointF[] { PlotArea3D.point(model, u0, v0, w0),
                        PlotArea3D.point(model, u1, v0, w1), PlotArea3D.point(model, u1, v1, w1),
                        PlotArea3D.point(model, u0, v1, w0) }, brush, 0.15f, series.line());
            }
        }
        return shapes;
    }

    public static void drawShapes(Canvas canvas, ChartModel model, ArrayList shapes) {
        ChartShape.drawAll(canvas, shapes);
    }

    public static void drawStackedShapes(Canvas canvas, ChartModel model, ArrayList shapes) {
        ChartShape.drawAll(canvas, shapes);
    }

    public static void drawSpecialShapes(Canvas canvas, ChartModel model, ArrayList shapes) {
        ChartShape.drawAll(canvas, shapes);
    }

    public static void drawSeriesShapes(Canvas canvas, ChartModel model, ArrayList shapes) {
        ChartShape.drawAll(canvas, shapes);
    }
}
