package com.aspose.gridweb;

import com.aspose.gridweb.internal.system.drawing.PointF;
import com.aspose.gridweb.internal.system.drawing.Rectangle;
import com.aspose.gridweb.internal.system.drawing.drawing2d.GraphicsPath;
import java.util.ArrayList;

/**
 * Draws chart markers (Excel's symbols: square, diamond, triangle, x, star, dot, dash, circle, plus) and gives the
 * series of a chart their automatic marker symbols.
 */
public final class MarkerRenderer {
    /** Excel's cycle of automatic marker symbols: diamond, square, triangle, x, star, circle, plus, dash, dot. */
    private static final int[] AUTOMATIC = { 3, 2, 4, 5, 6, 9, 10, 8, 7 };

    private MarkerRenderer() {
    }

    /** Draws the marker where it was placed (a line end), when it has a symbol. */
    public static void drawMarker(Canvas canvas, MarkerStyle marker, int chartType, Rectangle rect) {
        // Nothing is drawn until a location has been set and the marker is visible.
        if (marker.getLocation() != null && marker.isVisible()) {
            markerShape(marker, marker.getLocation()).draw(canvas);
        }
    }

    /** The shape of the marker's symbol centred on the point; its size is in points. */
    static ChartShape markerShape(MarkerStyle marker, PointF at) {
        // Size is in points; 96/72 converts it to pixels and halving gives the half-width. Size 7
        // gives r of about 4.67.
        float r = marker.getSize() * 96f / 72f / 2f;
        float x = at.getX();
        float y = at.getY();
        GraphicsPath path = new GraphicsPath();
        switch (marker.getStyle()) {
            case 3:
                path.addPolygon(new PointF[] { new PointF(x, y - r), new PointF(x + r, y), new PointF(x, y + r),
                        new PointF(x - r, y) });
                break;
            case 4:
                path.addPolygon(new PointF[] { new PointF(x, y - r), new PointF(x + r, y + r), new PointF(x - r, y + r) });
                break;
            case 5:
                path.addLine(x - r, y - r, x + r, y + r);
                path.startFigure();
                path.addLine(x - r, y + r, x + r, y - r);
                break;
            case 6:
                path.addLine(x - r, y - r, x + r, y + r);
                path.startFigure();
                path.addLine(x - r, y + r, x + r, y - r);
                path.startFigure();
                path.addLine(x, y - r, x, y + r);
                break;
            case 7:
                // The dot is a circle of diameter r, half the size of the circle symbol.
                path.addEllipse(new com.aspose.gridweb.internal.system.drawing.RectangleF(x - r / 2, y - r / 2, r, r));
                break;
            case 8:
                path.addPolygon(new PointF[] { new PointF(x - r, y - r / 4), new PointF(x + r, y - r / 4),
                        new PointF(x + r, y + r / 4), new PointF(x - r, y + r / 4) });
                break;
            case 9:
                path.addEllipse(new com.aspose.gridweb.internal.system.drawing.RectangleF(x - r, y - r, 2 * r, 2 * r));
                break;
            case 10:
                path.addLine(x - r, y, x + r, y);
                path.startFigure();
                path.addLine(x, y - r, x, y + r);
                break;
            default:
                path.addPolygon(new PointF[] { new PointF(x - r, y - r), new PointF(x + r, y - r), new PointF(x + r, y + r),
                        new PointF(x - r, y + r) });
                break;
        }
        // The x, star and plus symbols are only lines, so they get a pen and no fill brush.
        boolean open = marker.getStyle() == 5 || marker.getStyle() == 6 || marker.getStyle() == 10;
        return new ChartShape(path, open ? null : FillFactory.createBrush(marker.fill(),
                new com.aspose.gridweb.internal.system.drawing.RectangleF(x - r, y - r, 2 * r, 2 * r)),
                marker.line().createPen());
    }

    /** Gives the series with automatic markers the next symbol of Excel's cycle, in series order. */
    public static void apply(AxisContext axis, ArrayList styles, CellCollection series) {
        int next = 0;
        for (Series s : series) {
            // Only series still set to automatic (1) take a symbol, so series with their own
            // symbol do not advance the cycle. The tenth automatic series wraps back to diamond.
            if (s.getMarker().getStyle() == 1) {
                // The symbol is written back into the series, so a second run finds no automatic
                // markers.
                s.getMarker().setStyle(AUTOMATIC[next % AUTOMATIC.length]);
                next++;
            }
            // Every series adds one entry, in series order.
            styles.add(Integer.valueOf(s.getMarker().getStyle()));
        }
    }

    /** The base corners of the 3-D plot, front first. */
    public static PointF[] getMarkerPoints(ChartModel model) {
        return PieLabelLayout.getOuterCorners(model);
    }
}
