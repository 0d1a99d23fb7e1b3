package com.aspose.gridweb;

import com.aspose.gridweb.internal.system.drawing.Brush;
import com.aspose.gridweb.internal.system.drawing.Rectangle;
import com.aspose.gridweb.internal.system.drawing.SolidBrush;

/**
 * Fits the plot of a 3-D chart of the Excel 2007-style model to its 3-D box, and draws its 3-D pies.
 */
public final class SeriesFrame {
    private SeriesFrame() {
    }

    /** Fits the 3-D box into the plot rectangle (a centred square for pies). */
    public static void applyFrame(ChartModel model, Rectangle[] plot, Series series) {
        int type = model.getChartType();
        // For chart types 45 and 48 the plot is fitted with fitRadar before the 3-D box is fitted.
        if (type == 45 || type == 48) {
            PlotBoundsCalculator.fitRadar(plot, model, 0);
        }
        PlotArea3D.fit(model, plot[0], CategoryMatcher.isBarType(type));
    }

    /**
     * The 3-D pie of the chart's first series (PieChart): its slices in the colours of their points, tilted by the
     * elevation in the plot, with a side as deep as the chart's depth; then its data labels.
     */
    public static void drawFrame(Canvas canvas, ChartModel model) throws Exception {
        Series series = (Series) model.getCells().getSeriesList().get(0);
        // a pie's points vary in colour unless set otherwise, as the flat pie's do
        if (series.isVaryColorsAuto()) {
            series.setVaryColors(true);
        }
        SeriesPointList points = series.getDataPoints();
        int count = points.getCount();
        double[] values = new double[count];
        Color[] colors = new Color[count];
        String[] labels = new String[count];
        for (int k = 0; k < count; k++) {
            SeriesPoint point = points.getDataPoint(k);
            // Empty points give 0 and negative values give their magnitude, so no slice has a
            // negative size.
            values[k] = point.isEmpty() ? 0 : Math.abs(point.getValue());
            Brush fill = ChartShape.fillOf(series, point);
            // Fills that are not solid colours are drawn gray.
            colors[k] = fill instanceof SolidBrush ? ((SolidBrush) fill).getColor() : Color.getGray();
            // an automatic fill takes the colour of the point in the chart style
            PageFont format = ((DataPoint) point).getFill();
            // This writes the drawn colour back into the point's own fill, but only where none is
            // set, so the model changes.
            if (format.color.isEmpty()) {
                format.color = colors[k];
            }
            labels[k] = point.getLabelContent() == null ? "" : point.getLabelContent();
        }
        Rectangle plot = model.getPlotArea().bounds;
        // Elevation is clamped to 10..90 degrees; an elevation of 30 gives a tilt of 0.5.
        float tilt = (float) Math.sin(Math.toRadians(Math.max(10, Math.min(90, model.getElevation()))));
        // A depth percent of 100 gives a depth of 0.1, and 200 gives 0.2.
        float depth = 0.1f * model.getDepthPercent() / 100f;
        // With a 400 x 300 plot, tilt 0.5 and depth 0.1, height = min(300, 400 * 0.5 / 0.9) =
        // 222.2 and width = 400, filling the plot's width.
        float height = Math.min(plot.getHeight(), plot.getWidth() * tilt / (1 - depth));
        float width = height * (1 - depth) / tilt;
        PieChart pie = new PieChart(plot.getX() + (plot.getWidth() - width) / 2, plot.getY()
                + (plot.getHeight() - height) / 2, width, height, values, colors, depth, labels, points);
        // The pie is closed even if painting throws.
        try {
            pie.setSeries(series);
            pie.paint(canvas);
            pie.paintLabels(canvas, series);
        } finally {
            pie.close();
        }
    }
}
