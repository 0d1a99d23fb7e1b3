package com.aspose.gridweb;

import com.aspose.gridweb.internal.system.drawing.PointF;
import com.aspose.gridweb.internal.system.drawing.Rectangle;
import com.aspose.gridweb.internal.system.drawing.RectangleF;
import com.aspose.gridweb.internal.system.drawing.SizeF;
import com.aspose.gridweb.internal.system.drawing.SolidBrush;
import com.aspose.gridweb.internal.system.drawing.StringFormat;

/**
 * Works out and draws the data labels of the Excel 2007-style chart: their text (value, category and series name,
 * percentage), their place at the points or in the slices, and the value range they need on the axis.
 */
public final class DataLabelRenderer {
    private DataLabelRenderer() {
    }

    /** Works out the label text of every point of the series. */
    public static void initialize(ChartModel chart, CellCollection series) {
        for (Series s : series) {
            AxisScaler.prepare(s.getPoints());
        }
    }

    /** Gives every point the label settings of its series where it has none of its own. */
    public static void apply(ChartModel chart, CellCollection series) {
        for (Series s : series) {
            DataLabel defaults = s.getDataLabels();
            for (int k = 0; k < s.getPoints().getCount(); k++) {
                DataLabel label = s.getPoints().get(k).getDataLabels();
                // A point sharing its series' label object is skipped. A point that already shows
                // anything, custom text included, keeps its own settings. The legend key and the
                // text are not copied.
                if (label != defaults && !label.isShown()) {
                    label.setShowValue(defaults.showValue());
                    label.setShowCategoryName(defaults.showCategoryName());
                    label.setShowSeriesName(defaults.showSeriesName());
                    label.setShowPercentage(defaults.showPercentage());
                }
            }
        }
    }

    /** The smallest and largest value whose label shows; false when no label shows. */
    public static boolean getLabelRange(CellCollection series, double[] min, double[] max) {
        // any marks the first shown value, so min and max start from real data rather than from
        // their incoming contents. When no label shows, both are left untouched.
        boolean any = false;
        for (Series s : series) {
            for (int k = 0; k < s.getPoints().getCount(); k++) {
                DataPoint point = s.getPoints().get(k);
                // Empty points are skipped even when their label would show.
                if (!point.isEmpty() && point.getDataLabels().isShown()) {
                    min[0] = any ? Math.min(min[0], point.getValue()) : point.getValue();
                    max[0] = any ? Math.max(max[0], point.getValue()) : point.getValue();
                    any = true;
                }
            }
        }
        return any;
    }

    /** Widens the range by a tenth of the labelled span at each labelled end, so the labels fit on the plot. */
    public static void extendRange(CellCollection series, double labelMin, double labelMax, double[] min, double[] max) {
        // For example, labels from 0 to 50 give a room of 5. With max at 52, 50 >= 47, so max
        // becomes 55.
        double room = (labelMax - labelMin) / 10;
        // When every label has the same value, the room is a tenth of that value's size. With all
        // of them 0 it stays 0.
        if (room == 0) {
            room = Math.abs(labelMax) / 10;
        }
        if (labelMax >= max[0] - room) {
            max[0] = labelMax + room;
        }
        // The low end moves only for negative labels, so an axis that starts at 0 is not pushed
        // below it.
        if (labelMin <= min[0] + room && labelMin < 0) {
            min[0] = labelMin - room;
        }
    }

    /** The labels of a column, line or area series: above each point. */
    public static void drawLabel(Canvas canvas, Series series, Rectangle rect, float baseY, double min) {
        AxisContext axis = ChartShape.valueAxis(series);
        int count = series.getPoints().getCount();
        boolean between = CategoryMatcher.isColumnType(series.getChartType());
        boolean pie = CellTypes.c(series.getChartType()) || CellTypes.a(series.getChartType());
        for (int k = 0; k < count; k++) {
            DataPoint point = series.getPoints().get(k);
            if (point.isEmpty() || !point.getDataLabels().isShown()) {
                continue;
            }
            if (pie) {
                // in the middle of the slice, two thirds out from the centre
                RectangleF pieBounds = point.getBounds();
                // The angles are in degrees, and the middle of 0 and 90 is 45. With y growing
                // downward, a larger angle turns clockwise.
                double middle = Math.toRadians((point.getStartAngle() + point.getEndAngle()) / 2);
                float r = pieBounds.getWidth() / 3;
                place(canvas, series, point, new PointF((float) (pieBounds.getX() + pieBounds.getWidth() / 2
                        + r * Math.cos(middle)), (float) (pieBounds.getY() + pieBounds.getHeight() / 2
                        + r * Math.sin(middle))), 2);
                continue;
            }
            RectangleF bar = point.getBounds();
            // Column types with laid-out bars take the bar's middle. Others, and bars of width 0,
            // take the category position instead.
            float x = between && bar.getWidth() > 0 ? bar.getX() + bar.getWidth() / 2
                    : ChartShape.category(k, count, rect.getX(), rect.getWidth(), between);
            // The label is placed at the point's value height, and place puts it above that spot.
            float y = ChartShape.valueY(axis, rect, point.getValue());
            place(canvas, series, point, new PointF(x, y), 0);
        }
    }

    /** The labels of a bar series: right of each bar's end. */
    public static void drawLabelRotated(Canvas canvas, Series series, Rectangle rect, float baseX, double min) {
        AxisContext axis = ChartShape.valueAxis(series);
        int count = series.getPoints().getCount();
        for (int k = 0; k < count; k++) {
            DataPoint point = series.getPoints().get(k);
            if (point.isEmpty() || !point.getDataLabels().isShown()) {
                continue;
            }
            RectangleF bar = point.getBounds();
            // Bars without height fall back to their category slot, counted up from the plot's
            // bottom.
            float y = bar.getHeight() > 0 ? bar.getY() + bar.getHeight() / 2
                    : rect.getBottom() - ChartShape.category(k, count, 0, rect.getHeight(), true);
            float x = ChartShape.valueX(axis, rect, point.getValue());
            place(canvas, series, point, new PointF(x, y), 1);
        }
    }

    /** Draws again the labels already placed (after the plot was drawn over them). */
    public static void drawSeriesLabels(Canvas canvas, Series series) {
        for (int k = 0; k < series.getPoints().getCount(); k++) {
            DataPoint point = series.getPoints().get(k);
            DataLabel label = point.getDataLabels();
            // Only labels placed earlier, with a width above 0, are redrawn in their stored
            // bounds. Their text is built again.
            if (label.isShown() && label.bounds.getWidth() > 0) {
                draw(canvas, label, text(series, point), label.bounds);
            }
        }
    }

    /** The label text: the parts it shows, joined by its separator. */
    static String text(Series series, DataPoint point) {
        DataLabel label = point.getDataLabels();
        // Non-empty custom text replaces every other part.
        if (label.getText() != null && label.getText().length() > 0) {
            return label.getText();
        }
        StringBuilder text = new StringBuilder();
        ChartModel chart = series.getChart();
        if (label.showSeriesName()) {
            text.append(series.getName());
        }
        if (label.showCategoryName()) {
            // A separator goes only between parts. The order is always series name, category,
            // value, then percentage.
            text.append(text.length() > 0 ? label.getSeparator() : "").append(chart.getChartSet().getCategoryName(point.getIndex()));
        }
        if (label.showValue()) {
            // With source formats the point's own value format is used and the label's number
            // format is ignored.
            String format = label.useSourceFormats() ? point.getValueFormat() : label.getNumberFormat();
            text.append(text.length() > 0 ? label.getSeparator() : "").append(ChartNumberFormatter.format(chart.getSettings(),
                    Double.valueOf(point.getValue()), format, label.useSourceFormats(), chart.isDate1904()));
        }
        if (label.showPercentage()) {
            double total = 0;
            // The total uses absolute values over every point of the series. For example, 30 and
            // -10 give 40, so 30 shows as 75%.
            for (int k = 0; k < series.getPoints().getCount(); k++) {
                total += Math.abs(series.getPoints().get(k).getValue());
            }
            text.append(text.length() > 0 ? label.getSeparator() : "").append(ChartNumberFormatter.format(
                    chart.getSettings(), Double.valueOf(total == 0 ? 0 : Math.abs(point.getValue()) / total), "0%",
                    false, chart.isDate1904()));
        }
        return text.toString();
    }

    /** Draws the label above the point (0), right of it (1) or centred on it (2). */
    private static void place(Canvas canvas, Series series, DataPoint point, PointF at, int side) {
        DataLabel label = point.getDataLabels();
        String text = text(series, point);
        SizeF size = canvas.measure(text, label.getFrame().getFont());
        // Side 1 starts 3 px right of the point. Sides 0 and 2 centre the text on it horizontally.
        float x = side == 1 ? at.getX() + 3 : at.getX() - size.getWidth() / 2;
        // Side 0 leaves a 3 px gap above the point. For example, text 12 high at y 50 gets y 35.
        // Sides 1 and 2 centre it vertically.
        float y = side == 0 ? at.getY() - size.getHeight() - 3 : at.getY() - size.getHeight() / 2;
        // The bounds are kept on the label so that drawSeriesLabels can draw it again in the same
        // place.
        label.bounds = new RectangleF(x, y, size.getWidth() + 1, size.getHeight());
        draw(canvas, label, text, label.bounds);
    }

    private static void draw(Canvas canvas, DataLabel label, String text, RectangleF bounds) {
        canvas.drawString(text, label.getFrame().getFont(), new SolidBrush(label.getFrame().getColor()), bounds,
                new StringFormat(StringFormat.getGenericDefault()));
    }
}
