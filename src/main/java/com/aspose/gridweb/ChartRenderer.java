package com.aspose.gridweb;

import com.aspose.gridweb.internal.system.drawing.Rectangle;
import com.aspose.gridweb.internal.system.drawing.RectangleF;

/**
 * Draws the frames of chart areas (the plot area's fill and border) and prepares legend boxes for measuring.
 */
public final class ChartRenderer {
    private ChartRenderer() {
    }

    /** The border of the area. */
    public static void drawFrame(Canvas canvas, PlotArea area) {
        Rectangle b = area.bounds;
        // The integer bounds are copied into a RectangleF because drawOutline is called with float
        // coordinates. The border is drawn on the outer bounds.
        LineDrawer.drawOutline(canvas, new RectangleF(b.getX(), b.getY(), b.getWidth(), b.getHeight()), area.getBorder());
    }

    /** The border of a label's frame. */
    public static void drawFrame(Canvas canvas, LabelArea frame) {
        Rectangle b = frame.bounds;
        // This uses the same integer-to-float copy as the plot area, so a label's frame and the
        // plot area are outlined the same way.
        LineDrawer.drawOutline(canvas, new RectangleF(b.getX(), b.getY(), b.getWidth(), b.getHeight()), frame.getBorder());
    }

    /** The area filled (when its format is shown) and framed. */
    public static void drawPlotArea(Canvas canvas, PlotArea area) {
        Rectangle b = area.bounds;
        // The brush built from c() is used only while the format is visible and c() is not
        // automatic. Otherwise a visible, non-default format gets plain white, and a hidden format
        // gets no fill at all.
        if (area.getFormat().isVisible() && !area.c().isAutomatic()) {
            canvas.fillRectangle(FillFactory.createBrush(area.c(), new com.aspose.gridweb.internal.system.drawing.RectangleF(
                    b.getX(), b.getY(), b.getWidth(), b.getHeight())), b.getX(), b.getY(), b.getWidth(), b.getHeight());
        } else if (area.getFormat().isVisible() && !area.getFormat().isDefault()) {
            canvas.fillRectangle(new com.aspose.gridweb.internal.system.drawing.SolidBrush(Color.getWhite()),
                    b.getX(), b.getY(), b.getWidth(), b.getHeight());
        }
        // The frame is drawn after the fill so the border stays on top of it.
        drawFrame(canvas, area);
    }

    /** Forgets what the legend box measured before it is measured on the canvas. */
    public static void prepare(Canvas canvas, LegendLayout legend) {
        legend.clearCache();
    }
}
