package com.aspose.gridweb;

import com.aspose.gridweb.internal.system.drawing.Rectangle;
import java.util.ArrayList;

/**
 * The plot rectangle of a classic chart (the space left by title and legend, or its stored manual layout), the
 * square of its 3-D pies, and the drawing of those pies.
 */
public final class PlotBoundsCalculator {
    /**
     * Only static methods; not meant to be instantiated.
     */
    private PlotBoundsCalculator() {
    }

    /** The plot rectangle inside the free space: a small margin, or the manual layout Excel stored. */
    public static void compute(ClassicChartModel model, Rectangle[] rect) {
        Rectangle free = rect[0];
        PlotArea plot = model.getPlotArea();
        // The stored manual layout is used only when both its sizes are positive; a zero or
        // negative size falls back to the margin below.
        if (!plot.isAutoLayout() && plot.getManualBounds().getWidth() > 0 && plot.getManualBounds().getHeight() > 0) {
            rect[0] = new Rectangle(plot.getPixelX(), plot.getPixelY(), plot.getPixelWidth(), plot.getPixelHeight());
            return;
        }
        int margin = 5;
        // Clamped at zero, so a free space under 10 pixels wide or tall gives an empty rectangle.
        // Example: free (0,0,100,60) gives (5,5,90,50).
        rect[0] = new Rectangle(free.getX() + margin, free.getY() + margin, Math.max(0, free.getWidth() - 2 * margin),
                Math.max(0, free.getHeight() - 2 * margin));
    }

    /** The largest centred square of the rectangle, less the inset: the bounds of a pie. */
    public static void fitRadar(Rectangle[] rect, ClassicChartModel model, int inset) {
        Rectangle r = rect[0];
        // Example: a 200x120 rectangle with inset 10 gives side 100, placed 50 in from the left
        // and 10 down. The side is zero when the short side is under twice the inset.
        int side = Math.max(0, Math.min(r.getWidth(), r.getHeight()) - 2 * inset);
        rect[0] = new Rectangle(r.getX() + (r.getWidth() - side) / 2, r.getY() + (r.getHeight() - side) / 2, side, side);
    }

    /**
     * Draws the 3-D pie of the first series: its slices from the first slice angle, exploded by their explosion,
     * tilted by the elevation, the back slices first.
     */
    public static void drawRadar(Canvas canvas, ClassicChartModel model) throws Exception {
        if (model.getChartSet().getCount() == 0) {
            return;
        }
        ChartLayoutContext series = model.getChartSet().getSeries(0);
        DataPointList points = series.getPoints();
        double total = 0;
        for (int i = 0; i < points.getCount(); i++) {
            // Negative values count by their size, so every slice has a non-negative sweep.
            total += Math.abs(points.get(i).getValue());
        }
        // With an empty or all-zero series nothing is drawn; this also keeps the division by total
        // below from dividing by zero.
        if (total == 0) {
            return;
        }
        Rectangle bounds = model.getPlotArea().bounds;
        // Kept within 10..90 degrees, so the tilted height never collapses to zero.
        float elevation = Math.max(10, Math.min(90, model.getElevation()));
        float width = bounds.getWidth();
        float height = (float) (width * Math.sin(Math.toRadians(elevation)));
        float depth = (float) (width * 0.1 * Math.cos(Math.toRadians(elevation)));
        // All three shrink by the same factor, so the pie keeps its proportions while fitting the
        // height.
        if (height + depth > bounds.getHeight()) {
            float scale = bounds.getHeight() / (height + depth);
            width *= scale;
            height *= scale;
            depth *= scale;
        }
        float left = bounds.getX() + (bounds.getWidth() - width) / 2;
        float top = bounds.getY() + (bounds.getHeight() - height - depth) / 2;
        // Shifted back a quarter turn; in these angles 90 is the front.
        float angle = series.getFirstSliceAngle() - 90;
        ArrayList<ClassicPieSlice> slices = new ArrayList<ClassicPieSlice>();
        for (int i = 0; i < points.getCount(); i++) {
            DataPoint point = points.get(i);
            float sweep = (float) (Math.abs(point.getValue()) / total * 360);
            // Normalised into 0..360, for example -90 becomes 270.
            float start = (angle % 360 + 360) % 360;
            // The larger of the series and point explosion, as a percentage of a quarter of the
            // width. Example: 100 with width 200 gives 50.
            float explosion = Math.max(series.getExplosion(), point.getExplosion()) / 100f * width / 4;
            double middle = Math.toRadians(start + sweep / 2);
            float dx = (float) (explosion * Math.cos(middle));
            // The vertical offset is scaled by height/width so the slice moves along the tilted
            // ellipse.
            float dy = (float) (explosion * Math.sin(middle) * height / width);
            Color color = model.getPalette(series.getPaletteIndex()).getColor(i);
            slices.add(new ClassicPieSlice(left + dx, top + dy, width, height, depth, start, sweep, color, 2, 0, 1f, point));
            angle += sweep;
        }
        // Shadows of all slices go first, so no face is covered by a shadow.
        for (ClassicPieSlice slice : slices) {
            slice.drawShadowed(canvas);
        }
        // Farthest from the front first, so nearer slices are painted over those behind.
        slices.sort((a, b) -> Double.compare(distanceFromFront(a), distanceFromFront(b)) * -1);
        for (ClassicPieSlice slice : slices) {
            slice.draw(canvas);
        }
        // Outlines go last, over every face.
        for (ClassicPieSlice slice : slices) {
            slice.drawOutlined(canvas);
        }
    }

    /** How far the middle of the slice is from the front of the pie (90 degrees), in degrees. */
    private static double distanceFromFront(ClassicPieSlice slice) {
        double middle = (slice.getStartAngle() + slice.getSweepAngle() / 2) % 360;
        double distance = Math.abs(middle - 90);
        // Folded into 0..180. Example: a middle of 350 gives 260, then 100.
        return distance > 180 ? 360 - distance : distance;
    }
}
