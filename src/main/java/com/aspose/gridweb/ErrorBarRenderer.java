package com.aspose.gridweb;

import com.aspose.gridweb.emfplus.Pen;
import com.aspose.gridweb.internal.system.drawing.PointF;
import com.aspose.gridweb.internal.system.drawing.Rectangle;
import java.util.ArrayList;

/**
 * Draws the scatter series of the Excel 2007-style model (their lines, then their markers) and the error bars of a
 * series.
 */
public final class ErrorBarRenderer {
    private ErrorBarRenderer() {
    }

    /** The x value axis of a scatter series: its category axis. */
    private static AxisContext xAxis(Series series) {
        ChartModel chart = series.getChart();
        // Axis group 2 takes the secondary category axis; any other group takes the primary one.
        return series.getAxisGroup() == 2 ? chart.getSecondaryCategoryAxis() : chart.getPrimaryCategoryAxis();
    }

    /** The points of the series on the plot: x from the x values (or the point numbers), y from the values. */
    static PointF[] points(Series series, Rectangle rect) {
        AxisContext x = xAxis(series);
        AxisContext y = ChartShape.valueAxis(series);
        ArrayList<PointF> points = new ArrayList<PointF>();
        for (int k = 0; k < series.getPoints().getCount(); k++) {
            SeriesPoint point = series.getPoints().get(k);
            // Null and empty points are skipped, so the array can be shorter than the point count
            // and its indexes do not follow k.
            if (point == null || point.isEmpty()) {
                continue;
            }
            // A point with no x value is placed at its 1-based number: k = 2 gets x 3.
            double xv = point.isXValueNull() ? k + 1 : point.getXValue();
            points.add(new PointF(ChartShape.valueX(x, rect, xv), ChartShape.valueY(y, rect, point.getValue())));
        }
        return points.toArray(new PointF[0]);
    }

    /**
     * With lines true, draws the line joining the points (for the scatter types with lines); else returns the marker
     * shapes of the points.
     */
    public static ArrayList draw(Canvas canvas, Series series, Rectangle rect, float baseY, double min, int styles,
            boolean lines) {
        ArrayList shapes = new ArrayList();
        PointF[] points = points(series, rect);
        if (lines) {
            if (points.length > 0) {
                // The start and end markers sit on the first and last drawn points; with no points
                // they are left unchanged.
                series.getStartMarker().setLocation(points[0]);
                series.getEndMarker().setLocation(points[points.length - 1]);
            }
            // A line needs at least two points, and subtype 60 never draws one.
            if (points.length > 1 && series.line().isVisible() && series.getSubType() != 60) {
                ChartShape.polyline(points, series.line().createPen()).draw(canvas);
            }
            // When drawing lines, the returned list is always empty.
            return shapes;
        }
        for (PointF p : points) {
            shapes.add(MarkerRenderer.markerShape(series.getMarker(), p));
        }
        return shapes;
    }

    /**
     * The error bars of the series: a line through each point's value plus and minus its error, with caps, by the
     * error values (fixed, percentage, standard deviation, standard error or custom).
     */
    public static void drawErrorBars(Canvas canvas, Series series, ValueSourceOptions values, Rectangle rect) {
        // Display type 3 draws no error bars.
        if (values.getDisplayType() == 3) {
            return;
        }
        AxisContext axis = ChartShape.valueAxis(series);
        Pen pen = series.line().createPen();
        PointF[] points = points(series, rect);
        // Standard error times the square root of the count, over all points including empty ones:
        // standard error 2 over 4 points gives 4.
        double deviation = values.getStandardError(series.getPoints(), series.getPoints().getCount())
                * Math.sqrt(series.getPoints().getCount());
        int i = 0;
        // i advances only on points that are not skipped, which are the same points points() kept,
        // so points[i] belongs to point k.
        for (int k = 0; k < series.getPoints().getCount() && i < points.length; k++) {
            SeriesPoint point = series.getPoints().get(k);
            if (point == null || point.isEmpty()) {
                continue;
            }
            double plus;
            double minus;
            switch (values.getValueType()) {
                case 1:
                    // This is a percentage of the absolute value, so value -50 at amount 10 gives
                    // 5 on each side.
                    plus = minus = Math.abs(point.getValue()) * values.getAmount() / 100;
                    break;
                case 2:
                    plus = minus = deviation * values.getAmount();
                    break;
                case 3:
                    plus = minus = values.getStandardError(series.getPoints(), series.getPoints().getCount());
                    break;
                case 4:
                    // Custom values missing for a point count as 0.
                    plus = k < values.getPlusValues().size() ? values.toDouble(values.getPlusValues().get(k)) : 0;
                    minus = k < values.getMinusValues().size() ? values.toDouble(values.getMinusValues().get(k)) : 0;
                    break;
                default:
                    plus = minus = values.getAmount();
                    break;
            }
            PointF p = points[i++];
            // Display type 2 keeps this end at the point itself, so only the minus side is drawn;
            // type 1 does the same for the other end.
            float top = values.getDisplayType() == 2 ? p.getY() : ChartShape.valueY(axis, rect, point.getValue() + plus);
            float bottom = values.getDisplayType() == 1 ? p.getY()
                    : ChartShape.valueY(axis, rect, point.getValue() - minus);
            canvas.drawLine(pen, p.getX(), top, p.getX(), bottom);
            // The caps are 6 pixels wide, centred on the bar.
            canvas.drawLine(pen, p.getX() - 3, top, p.getX() + 3, top);
            canvas.drawLine(pen, p.getX() - 3, bottom, p.getX() + 3, bottom);
        }
    }
}
