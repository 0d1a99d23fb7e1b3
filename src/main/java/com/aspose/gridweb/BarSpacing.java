package com.aspose.gridweb;

import com.aspose.gridweb.emfplus.Pen;
import com.aspose.gridweb.internal.system.drawing.PointF;
import com.aspose.gridweb.internal.system.drawing.RectangleF;
import com.aspose.gridweb.internal.system.drawing.drawing2d.GraphicsPath;
import java.util.ArrayList;

/**
 * The spacing rules of chart categories and labels: categories between tick marks for bar and column charts, the
 * reference sizes that label offsets scale by, and whether a pie label's leader line clears the slices.
 */
public final class BarSpacing {
    private BarSpacing() {
    }

    /** Bar and column types, whose categories sit between tick marks. */
    public static boolean c(int type) {
        return CategoryMatcher.isBarType(type) || CategoryMatcher.isColumnType(type);
    }

    /**
     * Puts the categories between the tick marks when the axis group holds bars or columns, and lets the value axis
     * cross there.
     */
    public static void apply(AxisContext categoryAxis, AxisContext valueAxis, CellCollection series, Series first) {
        boolean bars = false;
        for (Series s : series) {
            // One bar or column series is enough to set the spacing for the whole group.
            bars |= c(s.getChartType());
        }
        if (bars) {
            categoryAxis.setBetweenCategories(true);
            valueAxis.crossBetween = true;
        }
    }

    public static void applySpacing(AxisContext categoryAxis, AxisContext valueAxis, CellCollection series,
            Series first) {
        apply(categoryAxis, valueAxis, series, first);
    }

    /** The width of a digit in the font of the axis labels (category axis for x): what label offsets count in. */
    public static float getReferenceWidth(ClassicChartModel model, boolean x) {
        Axis axis = x ? model.getCategoryAxis() : model.getValueAxis();
        java.awt.FontMetrics metrics = MathUtil.getGraphics().getFontMetrics(axis.getFont().toAwtFont(96));
        // The result is never below 1 pixel, so a font with a zero-width digit still gives a
        // usable unit.
        return Math.max(1, metrics.charWidth('0'));
    }

    /** The chart's size over Excel's default chart size (480 by 288 pixels), across or up. */
    public static float getScale(ClassicChartModel model, boolean vertical) {
        // A chart 960 pixels wide scales by 2.0 across.
        return vertical ? model.getHeight() / 288f : model.getWidth() / 480f;
    }

    /** A leader line through the points, drawn with the settings' pen, when no pie slice outline lies across it. */
    public static boolean tryLeaderLine(Canvas canvas, ArrayList points, LeaderLineSettings settings,
            ArrayList outlines, ArrayList pens) {
        // A hidden leader line adds no pen and reports false, as a crossing one does.
        if (!settings.isVisible() || crosses(points, outlines)) {
            return false;
        }
        pens.add(settings.createPen());
        return true;
    }

    /** As tryLeaderLine, for the slices of a 3-D pie, with the pen of the leader line. */
    public static boolean preparePen(Canvas canvas, ArrayList points, DataLabelSet line, PieSlice[] slices,
            ArrayList pens) {
        ArrayList outlines = new ArrayList();
        // Each 3-D slice is tested by its bounding rectangle, not its exact outline. Null entries
        // are skipped.
        for (PieSlice slice : slices) {
            if (slice != null) {
                GraphicsPath path = new GraphicsPath();
                path.addRectangle(slice.getBounds());
                outlines.add(path);
            }
        }
        if (crosses(points, outlines)) {
            return false;
        }
        pens.add(line.createPen());
        return true;
    }

    /** Whether the middle segment of the leader line (from its elbow) runs through any outline's bounds. */
    private static boolean crosses(ArrayList points, ArrayList outlines) {
        // Fewer than two points form no segment, so nothing can cross.
        if (points.size() < 2) {
            return false;
        }
        // The test runs from the second point to the last, which leaves out the first leg that
        // starts at the slice.
        PointF a = (PointF) points.get(1);
        PointF b = (PointF) points.get(points.size() - 1);
        float left = Math.min(a.getX(), b.getX());
        float top = Math.min(a.getY(), b.getY());
        // A width and height of at least 1 let a purely horizontal or vertical segment still
        // overlap a box.
        RectangleF segment = new RectangleF(left, top, Math.max(1, Math.abs(a.getX() - b.getX())),
                Math.max(1, Math.abs(a.getY() - b.getY())));
        for (Object outline : outlines) {
            if (outline instanceof GraphicsPath) {
                RectangleF bounds = ((GraphicsPath) outline).getBounds();
                // An outline that holds either end of the segment is ignored, so the slice the
                // line leads from does not block it.
                if (segment.getX() < bounds.getX() + bounds.getWidth() && bounds.getX() < segment.getX() + segment.getWidth()
                        && segment.getY() < bounds.getY() + bounds.getHeight()
                        && bounds.getY() < segment.getY() + segment.getHeight()
                        && !contains(bounds, a) && !contains(bounds, b)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean contains(RectangleF r, PointF p) {
        // The edges count as inside.
        return p.getX() >= r.getX() && p.getX() <= r.getX() + r.getWidth() && p.getY() >= r.getY()
                && p.getY() <= r.getY() + r.getHeight();
    }
}
