package com.aspose.gridweb;

import com.aspose.gridweb.internal.system.drawing.Rectangle;
import com.aspose.gridweb.internal.system.drawing.Size;
import com.aspose.gridweb.internal.system.drawing.SizeF;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;

/**
 * Measures and draws the axes of the charts: the 3-D axes through the axis label layout, the label sizes of the
 * 2-D layout, and the date units of time-scale axes (1 days, 2 months, 3 years).
 */
public final class AxisRenderer {
    private AxisRenderer() {
    }

    /** Lays the axes out before they are measured. */
    public static void prepare(ClassicChartModel model) throws Exception {
        AxisDrawing.normalizeAxes(model);
    }

    /**
     * Hands the 3-D chart's axes on to the axis label layout: the categories as the category entries it reads, and
     * the side of the plot its value labels take (1 low, 2 high).
     */
    public static void renderAxes(ClassicChartModel model) throws Exception {
        model.getChartSet().takeCategories(model.B(), true);
        // A tick label position of 0 puts the value labels on the high side (2); any other
        // position puts them on the low side (1).
        model.getValueAxis().labelSide = model.getValueAxis().getTickLabelPosition() == 0 ? 2 : 1;
        AxisDrawing.normalizeAxes(model);
    }

    /** The size of the labels of the axis along the rectangle, as many as the count. */
    public static Size measureLabels(Canvas canvas, Axis axis, Rectangle rect, int count, boolean horizontal,
            ChartLayoutContext series) throws Exception {
        return AxisDrawing.layoutAxisLabels(canvas, axis, rect, count, horizontal, series);
    }

    /** The size of the widest and highest label of a 2-D axis. */
    public static Size measureLabels(Canvas canvas, Axis axis, Series series, boolean gradient) throws Exception {
        Rectangle bounds = axis.getChart().getPlotArea().bounds;
        // The measured sizes are divided by one less than the number of labels, and never by less
        // than 1: 5 labels divide by 4, while 2, 1 or 0 labels divide by 1.
        int count = Math.max(1, axis.labels.size() - 1);
        int width = AxisLabelLayout.measureLabels(canvas, axis, true, series, bounds) / count;
        int height = AxisLabelLayout.measureLabels(canvas, axis, false, series, bounds) / count;
        return new Size(width, height);
    }

    /** Records the largest label size of a 2-D value axis in the axis. */
    public static void measureLabelExtents(Canvas canvas, Axis axis, Series series, boolean gradient) throws Exception {
        Size size = measureLabels(canvas, axis, series, gradient);
        axis.maxLabelWidth = size.getWidth();
        axis.maxLabelHeight = size.getHeight();
    }

    public static Size measureValueLabels(Canvas canvas, Axis axis, ChartLayoutContext series, boolean horizontal)
            throws Exception {
        return AxisDrawing.measureLabelSize(canvas, axis, series, !horizontal);
    }

    public static Rectangle getLabelBounds(Canvas canvas, Axis axis, int offset, boolean horizontal) {
        return AxisDrawing.computeLabelBounds(canvas, axis, offset, horizontal);
    }

    /** The size of the 3-D axis' labels in the rectangle. */
    public static Size measureAxis(Canvas canvas, AxisContext axis, Rectangle rect) throws Exception {
        ClassicChartModel chart = axis.getChart();
        // A chart with no series passes null as the series.
        ChartLayoutContext first = chart.getChartSet().getCount() > 0 ? chart.getChartSet().getSeries(0) : null;
        // Axis type 1 is laid out with the flag false; every other type with it true.
        return AxisDrawing.layoutAxisLabels(canvas, axis, rect, axis.labels.size(), axis.getAxisType() != 1, first);
    }

    /** The size of the 3-D category axis' labels, laid out in the working rectangle. */
    public static Size measureAxisLabel(Canvas canvas, AxisContext axis, Rectangle computed, Rectangle working,
            int pointCount, boolean vertical, Series series) throws Exception {
        return AxisDrawing.layoutAxisLabels2(canvas, axis, working, pointCount, vertical, series);
    }

    public static Size measureAxisLabelSize(Canvas canvas, AxisContext axis, Series series, boolean vertical)
            throws Exception {
        return AxisDrawing.measureLabelSize(canvas, axis, series, vertical);
    }

    /** The room half of the first and last labels take beyond the ends of the axis. */
    public static void measureAxisPadding(Canvas canvas, AxisContext axis, Series series, boolean vertical) {
        // With no labels there is no padding, and get(0) below is never reached on an empty list.
        if (axis.labels.isEmpty()) {
            axis.leftPadding = 0;
            axis.rightPadding = 0;
            return;
        }
        SizeF first = canvas.measure(String.valueOf(axis.labels.get(0)), axis.getFont());
        SizeF last = canvas.measure(String.valueOf(axis.labels.get(axis.labels.size() - 1)), axis.getFont());
        // Only the extent along the axis counts: a first label 30 wide gives 15 on a horizontal
        // axis, and a vertical axis uses the label heights.
        axis.leftPadding = (vertical ? first.getHeight() : first.getWidth()) / 2;
        axis.rightPadding = (vertical ? last.getHeight() : last.getWidth()) / 2;
    }

    /** The size of the category labels of a 2-D chart, recorded in the axis as their largest size. */
    public static Size layoutCategoryLabels(Canvas canvas, Axis axis, Rectangle rect, Rectangle full, int seriesCount,
            boolean gradient, Series series) throws Exception {
        Size size = measureLabels(canvas, axis, series, gradient);
        axis.maxLabelWidth = size.getWidth();
        axis.maxLabelHeight = size.getHeight();
        return size;
    }

    public static void drawValueAxis(Canvas canvas, Axis axis) throws Exception {
        AxisDrawing.drawValueAxis(canvas, axis);
    }

    public static void drawValueAxisHorizontal(Canvas canvas, Axis axis) throws Exception {
        AxisDrawing.drawValueLabels(canvas, axis);
    }

    public static void drawAxis(Canvas canvas, Axis axis) throws Exception {
        AxisDrawing.drawValueAxis(canvas, axis);
    }

    public static void drawAxisFlipped(Canvas canvas, Axis axis) throws Exception {
        AxisDrawing.drawValueLabels(canvas, axis);
    }

    public static void drawCategoryAxis(Canvas canvas, Axis axis, int count, Rectangle rect, boolean flag)
            throws Exception {
        AxisDrawing.drawCategoryAxis(canvas, axis, count, rect, flag);
    }

    public static void drawCategoryAxisHorizontal(Canvas canvas, Axis axis, int count, Rectangle rect)
            throws Exception {
        AxisDrawing.drawAxis(canvas, axis, count, rect);
    }

    public static void drawCategoryAxisFlipped(Canvas canvas, Axis axis, int count, Rectangle rect) throws Exception {
        AxisDrawing.drawAxis(canvas, axis, count, rect);
    }

    public static void drawSeriesAxis(Canvas canvas, Axis axis) throws Exception {
        AxisDrawing.drawAxisLabels(canvas, axis);
    }

    public static void drawAuxAxis(Canvas canvas, Axis axis) throws Exception {
        AxisDrawing.drawAxisLabels(canvas, axis);
    }

    /** The axis on the other side of the plot: the secondary axis of a primary one and the other way round. */
    public static AxisContext getOppositeAxis(AxisContext axis) {
        ChartModel chart = axis.getChart();
        // Any axis that is none of the four gives null.
        if (axis == chart.getCategoryAxis()) {
            return chart.getSecondaryCategoryAxis();
        }
        if (axis == chart.getSecondaryCategoryAxis()) {
            return chart.getCategoryAxis();
        }
        if (axis == chart.getValueAxis()) {
            return chart.getSecondaryValueAxis();
        }
        if (axis == chart.getSecondaryValueAxis()) {
            return chart.getValueAxis();
        }
        return null;
    }

    /** The value as the axis labels show it: in the tick label number format, by the display unit. */
    public static String formatLabel(Axis axis, Double value) {
        // Labels show the value through the axis' display unit; formatValue below formats the raw
        // value.
        return ChartNumberFormatter.format(axis.getChart().getSettings(), Double.valueOf(axis.toDisplayValue(value)),
                axis.getTickLabels().getNumberFormat(), axis.getTickLabels().isLinkedToSource(),
                axis.getChart().isDate1904());
    }

    public static String formatValue(Axis axis, Double value) {
        return ChartNumberFormatter.format(axis.getChart().getSettings(), value, axis.getTickLabels().getNumberFormat(),
                axis.getTickLabels().isLinkedToSource(), axis.getChart().isDate1904());
    }

    /** The date of a serial (the week's start when asked). */
    public static DateTime toDateTime(Integer serial, boolean startOfWeek) {
        DateTime date = AxisDrawing.toDateTime(serial.doubleValue(), false);
        if (!startOfWeek) {
            return date;
        }
        // Serials count days from the base date used here, without regard to the 1904 system.
        LocalDate day = LocalDate.of(1899, 12, 30).plusDays(serial.longValue());
        // Weeks start on Sunday: a Wednesday goes back 3 days, so serial n gives n - 3, and a
        // Sunday stays where it is.
        LocalDate start = day.with(TemporalAdjusters.previousOrSame(DayOfWeek.SUNDAY));
        // The day count back from the same base date turns the Sunday into a serial again.
        return AxisDrawing.toDateTime(ChronoUnit.DAYS.between(LocalDate.of(1899, 12, 30), start), false);
    }

    public static int toSerial(DateTime date, boolean date1904) {
        return AxisDrawing.toSerialNumber(date, date1904);
    }

    /** The serial n units after the serial, in the unit (1 days, 2 months, 3 years) and its scale. */
    public static int addInterval(int unit, int scale, int n, int serial, boolean date1904) {
        return AxisDrawing.addDateInterval(unit, scale, n, serial, date1904);
    }

    /** The serial of the start of the unit period that holds the serial. */
    public static int alignToUnit(int unit, Integer serial, boolean date1904) {
        return AxisDrawing.periodStartSerial(unit, serial.intValue(), date1904);
    }

    /** How many whole units lie between the two serials. */
    public static int getUnitCount(int unit, double from, double to, boolean date1904) {
        // The absolute value makes the order of the two serials irrelevant. The casts truncate, so
        // 45.9 counts as 45.
        return Math.abs(AxisDrawing.dateDifference(unit, (int) to, (int) from, date1904));
    }

    /** The span between the two serials in the unit, rounded up to whole units. */
    public static double getUnitSpan(int unit, double from, double to, boolean date1904) {
        // The serials are truncated as in getUnitCount, and the result does not depend on which
        // serial comes first.
        return Math.abs(AxisDrawing.dateDifferenceRounded(unit, (int) to, (int) from, date1904));
    }
}
