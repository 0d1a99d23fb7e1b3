package com.aspose.gridweb;

import com.aspose.gridweb.internal.system.drawing.Rectangle;
import com.aspose.gridweb.internal.system.drawing.SizeF;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

/**
 * Prepares the data of a classic chart for its layout: the chart types (Excel's chart type codes), the category and
 * value labels, the data range, the legend entries, and matching category keys with date serials.
 */
public final class CategoryMatcher {
    /**
     * The formats are tried in this order after the text fails to parse as a number, and the first
     * that accepts the whole text wins, so "3/4/2021" is read month first. The "yy" pattern puts
     * two-digit years in 2000-2099. The month-name pattern is pinned to US English so parsing does
     * not depend on the default locale.
     */
    private static final DateTimeFormatter[] DATES = { DateTimeFormatter.ISO_LOCAL_DATE,
            DateTimeFormatter.ofPattern("M/d/yyyy"), DateTimeFormatter.ofPattern("M/d/yy"),
            DateTimeFormatter.ofPattern("d-MMM-yyyy", java.util.Locale.US) };

    /**
     * Not instantiated; every member is static.
     */
    private CategoryMatcher() {
    }

    /** Bar charts: horizontal bars (bar, 3-D bar, cone, cylinder and pyramid bars). */
    public static boolean isBarType(int type) {
        return type >= 6 && type <= 11 || type >= 24 && type <= 26 || type >= 31 && type <= 33 || type >= 53 && type <= 55;
    }

    /** Column charts: vertical columns, 3-D columns, cones, cylinders and pyramids. */
    public static boolean isColumnType(int type) {
        return type >= 14 && type <= 23 || type >= 27 && type <= 30 || type == 34 || type >= 50 && type <= 52 || type == 56;
    }

    public static boolean isScatterType(int type) {
        return type >= 60 && type <= 64;
    }

    public static boolean isBubbleType(int type) {
        return type == 12 || type == 13;
    }

    /** Stacked types: their values add up per category. */
    static boolean isStackedType(int type) {
        // A 100% stacked type also counts as stacked, so computeRange sums its values per category
        // before scaling them.
        switch (type) {
            case 1: case 4: case 7: case 10: case 15: case 19: case 22: case 25: case 29: case 32: case 38: case 41:
            case 51: case 54:
                return true;
            default:
                return isPercentType(type);
        }
    }

    /** 100% stacked types: each category adds up to one. */
    static boolean isPercentType(int type) {
        switch (type) {
            case 2: case 5: case 8: case 11: case 16: case 20: case 23: case 26: case 30: case 33: case 39: case 42:
            case 52: case 55:
                return true;
            default:
                return false;
        }
    }

    /** The number of points of all the series (a list of point lists). */
    public static int countPoints(List pointLists) {
        int count = 0;
        for (Object list : pointLists) {
            count += ((SeriesPointList) list).getCount();
        }
        return count;
    }

    /** The number of categories: the leaf entries of the list. */
    public static int countCategories(ArrayList categories) {
        // A null list counts as no categories.
        return categories == null ? 0 : categories.size();
    }

    /** The list with every item made a category entry. */
    public static ArrayList normalize(ArrayList items) {
        ArrayList result = new ArrayList();
        if (items != null) {
            for (Object item : items) {
                result.add(item instanceof CategoryEntry ? item : new CategoryEntry(item));
            }
        }
        return result;
    }

    /** The list without the empty entries at its end. */
    public static ArrayList trim(ArrayList items) {
        // The caller's list is copied and left as it is.
        ArrayList result = new ArrayList(items);
        while (!result.isEmpty()) {
            Object last = result.get(result.size() - 1);
            // Only a null, or a category entry with neither value nor text, is empty. Any other
            // object stops the trim, and empty entries before it stay.
            boolean empty = last == null || last instanceof CategoryEntry && ((CategoryEntry) last).getValue() == null
                    && !((CategoryEntry) last).hasText();
            if (!empty) {
                break;
            }
            result.remove(result.size() - 1);
        }
        return result;
    }

    /** "" when the chart can be drawn, else why not: Excel's surface charts are not drawn by this layout. */
    public static String validate(ClassicChartModel model) {
        if (model.getChartType() >= 69 && model.getChartType() <= 72) {
            return "Surface charts are not supported.";
        }
        return "";
    }

    /** Gives every series its defaults and the category entries when the series brought none. */
    public static void prepareSeries(ClassicChartModel model) {
        // Every series is prepared before the set is refreshed once.
        for (ChartLayoutContext series : model.getChartSet()) {
            series.prepare();
        }
        model.getChartSet().refreshPrimary();
    }

    /** A pie or doughnut legend (or a varied-colour series) lists the points of the first series. */
    public static void prepareLegend(ClassicChartModel model) {
        int type = model.getChartType();
        // For these types the legend lists points rather than series.
        boolean perPoint = type >= 44 && type <= 49 || type == 35 || type == 36;
        // Index 0 lists the points of the first series, and -1 gives one entry per series. An
        // empty chart set gets -1, so no series that does not exist is indexed.
        model.getLegend().setSeriesIndex(perPoint && model.getChartSet().getCount() > 0 ? 0 : -1);
        // Only marked dirty here; the build methods below refresh the legend at once.
        model.getLegend().setDirty(true);
    }

    /** One legend entry per series. */
    public static void buildLegendEntries(ClassicChartModel model) {
        model.getLegend().setSeriesIndex(-1);
        model.getLegend().refresh();
    }

    /** One legend entry per point of the series. */
    public static void buildLegendEntriesForSeries(ClassicChartModel model, ChartLayoutContext series) {
        model.getLegend().setSeriesIndex(series.getIndex());
        model.getLegend().refresh();
    }

    /** Clears the measured sizes of the data table before it is measured again. */
    public static void prepareDataTable(ClassicChartModel model) {
        model.getDataTable().setBodyHeight(0);
        model.getDataTable().setHeaderSize(new com.aspose.gridweb.internal.system.drawing.Size(0, 0));
    }

    /**
     * The smallest and largest value of the point lists (per category sums for stacked charts, 0 to 1 for 100%
     * stacked ones); true when a value is below zero.
     */
    public static boolean computeRange(List pointLists, double[] min, double[] max, Axis axis) {
        // With no chart the type is 0, which is neither stacked nor percent, so the plain minimum
        // and maximum apply.
        int type = axis.getChart() == null ? 0 : axis.getChart().getChartType();
        boolean negative = false;
        double low = Double.POSITIVE_INFINITY;
        double high = Double.NEGATIVE_INFINITY;
        if (isStackedType(type)) {
            int count = 0;
            for (Object list : pointLists) {
                // Categories run to the longest series; a shorter series adds nothing where its
                // point is null or empty.
                count = Math.max(count, ((SeriesPointList) list).getCount());
            }
            for (int i = 0; i < count; i++) {
                double positive = 0;
                double negativeSum = 0;
                for (Object list : pointLists) {
                    SeriesPoint point = ((SeriesPointList) list).get(i);
                    if (point != null && !point.isEmpty()) {
                        // Positives and negatives are summed apart, so the top and bottom of each
                        // stack are the extremes. For example, 3, -2 and 5 give 8 and -2. Low and
                        // high therefore always include 0.
                        if (point.getValue() < 0) {
                            negativeSum += point.getValue();
                            negative = true;
                        } else {
                            positive += point.getValue();
                        }
                    }
                }
                if (isPercentType(type)) {
                    // The total is the sum of magnitudes: 8 - (-2) = 10 gives 0.8 and -0.2. A
                    // category with no values has total 0 and adds 0 to both.
                    double total = positive - negativeSum;
                    positive = total == 0 ? 0 : positive / total;
                    negativeSum = total == 0 ? 0 : negativeSum / total;
                }
                low = Math.min(low, negativeSum);
                high = Math.max(high, positive);
            }
        } else {
            for (Object list : pointLists) {
                SeriesPointList points = (SeriesPointList) list;
                for (int i = 0; i < points.getCount(); i++) {
                    SeriesPoint point = points.get(i);
                    if (point != null && !point.isEmpty()) {
                        low = Math.min(low, point.getValue());
                        high = Math.max(high, point.getValue());
                        negative |= point.getValue() < 0;
                    }
                }
            }
        }
        // With no non-empty point, low stays +infinity above high's -infinity, and the range
        // becomes 0 to 0.
        if (low > high) {
            low = 0;
            high = 0;
        }
        min[0] = low;
        max[0] = high;
        return negative;
    }

    /**
     * Scales the value axis to the data range as Excel does (from zero unless the data is far from it, bounds on
     * whole major units, percent axes 0 to 100%) and fills the labels with the tick values.
     */
    public static void buildValueLabels(Canvas canvas, Axis axis, double max, double min, boolean negative,
            ArrayList labels, int chartType, Rectangle plotRect, boolean horizontal, ChartLayoutContext series) {
        if (isPercentType(chartType)) {
            // Percent data is limited to 0..1, or -1..1 when a value is negative.
            max = Math.min(max, 1);
            min = Math.max(min, negative ? -1 : 0);
        }
        if (axis.isAutoMax()) {
            // Data at or below zero ends at 0 unless its spread is under a sixth of the distance
            // from zero. For example, -10..-2 gives 0 (8 * 6 > 10), while -10..-9 keeps -9.
            axis.setMaximum(max <= 0 && (max - min) * 6 > -min ? 0 : max);
        }
        if (axis.isAutoMin()) {
            // The mirror rule: 20..100 starts at 0 (480 > 100), while 90..100 keeps 90.
            axis.setMinimum(min >= 0 && (max - min) * 6 > max ? 0 : min);
        }
        // This keeps the span positive. Equal values 5..5 become 5..6, and all zeros become 0..1.
        if (axis.getMaximum() <= axis.getMinimum()) {
            axis.setMaximum(axis.getMinimum() + 1);
        }
        if (axis.isAutoMajorUnit()) {
            // The span is split into as many steps as labels fit: span 100 with 7 labels gives a
            // raw step of 14.3, which becomes 20.
            axis.setMajorUnit(niceUnit((axis.getMaximum() - axis.getMinimum()) / labelCount(canvas, axis, plotRect, horizontal)));
        }
        axis.finishScale();
        // Labels are filled after finishScale, so they use the scale it leaves.
        fillValueLabels(axis, labels);
    }

    /** Fills the labels with the tick values of the axis, minimum to maximum. */
    private static void fillValueLabels(Axis axis, ArrayList labels) {
        labels.clear();
        double unit = axis.getMajorUnit();
        // A unit of zero or less leaves no labels instead of dividing by it.
        if (unit <= 0) {
            return;
        }
        // Rounding keeps a quotient like 4.9999999 at 5 steps, giving labels min, min+unit, ...
        // max inclusive. For example, 0..100 by 20 gives six labels.
        int steps = (int) Math.round((axis.getMaximum() - axis.getMinimum()) / unit);
        for (int i = 0; i <= steps; i++) {
            labels.add(Double.valueOf(MathUtil.round(axis.getMinimum() + i * unit, 10)));
        }
        // The axis keeps its own copy, so later clearing of the labels list does not empty it.
        axis.values = new ArrayList(labels);
    }

    /** How many labels fit along the axis: one per three label heights, at most ten. */
    private static int labelCount(Canvas canvas, Axis axis, Rectangle plotRect, boolean horizontal) {
        // Without a canvas a fixed 40 by 14 label size is assumed.
        SizeF size = canvas == null ? new SizeF(40, 14) : canvas.measure("0000", axis.getFont());
        double length = horizontal ? plotRect.getWidth() : plotRect.getHeight();
        double per = horizontal ? size.getWidth() * 1.5 : size.getHeight() * 3;
        // Clamped to 2..10, and per is at least 1 so it is never divided by zero. For example, a
        // 300-pixel tall axis with 14-pixel labels gives 300 / 42 = 7.
        return (int) Math.max(2, Math.min(10, length / Math.max(1, per)));
    }

    /** The unit of 1, 2 or 5 times a power of ten at or above the raw step. */
    static double niceUnit(double raw) {
        // Zero, negative, NaN or infinite steps give 1, so callers never divide by zero or loop on
        // it.
        if (raw <= 0 || Double.isNaN(raw) || Double.isInfinite(raw)) {
            return 1;
        }
        double power = Math.pow(10, Math.floor(Math.log10(raw)));
        double fraction = raw / power;
        // For example, raw 14.3 has power 10 and fraction 1.43, giving 20. Raw 0.034 gives 0.05,
        // and raw 7 gives 10.
        return (fraction <= 1 ? 1 : fraction <= 2 ? 2 : fraction <= 5 ? 5 : 10) * power;
    }

    /** Fills the labels with the category texts (or numbers from 1) and sets the category axis span. */
    public static void buildCategoryLabels(Canvas canvas, Axis axis, ArrayList labels, Rectangle plotRect, int chartType,
            ChartSet set, boolean horizontal) {
        labels.clear();
        int count = 0;
        for (ChartLayoutContext series : set) {
            count = Math.max(count, series.getPoints().getCount());
        }
        // The count is the longer of the longest series and the category list, so extra points
        // still get a label each.
        count = Math.max(count, set.getCategories().size());
        for (int i = 0; i < count; i++) {
            labels.add(set.getCategoryName(i));
        }
        axis.values = new ArrayList(labels);
        axis.setMinimum(0);
        // The span is at least 1, so an empty chart still has one category for layoutCategoryAxis
        // to divide by.
        axis.setMaximum(Math.max(1, count));
    }

    /** The room the value labels take along the axis: their widths on a horizontal axis, heights otherwise. */
    public static int measureValueLabels(Canvas canvas, Axis axis, boolean horizontal, ChartLayoutContext series,
            Rectangle plotRect) {
        float total = 0;
        String format = series == null ? "General" : series.getDefaultPoint().getValueFormat();
        for (Object label : axis.labels) {
            String text = ChartNumberFormatter.format(axis.getChart().getSettings(), label, format, true,
                    axis.getChart().isDate1904());
            SizeF size = canvas.measure(text, axis.getFont());
            total += horizontal ? size.getWidth() : size.getHeight();
        }
        // Rounded up so fractional pixel sizes are not lost.
        return (int) Math.ceil(total);
    }

    /** Widens the major unit of an automatic value axis until its labels fit the length. */
    public static void rescaleValueAxis(Axis axis, double max, double min, int chartType, float length,
            boolean horizontal, ChartLayoutContext series, boolean goodX, boolean reversedX, boolean descending) {
        // A fixed major unit, or no room, leaves the scale as it is.
        if (!axis.isAutoMajorUnit() || length <= 0) {
            return;
        }
        int count = Math.max(1, axis.labels.size() - 1);
        double unit = axis.getMajorUnit();
        // The step widens until there is at most one step per 40 pixels, or after label-count - 2
        // tries. For example, span 100 by 10 on 200 pixels allows 5 steps, and niceUnit(15) = 20
        // stops the loop.
        while ((axis.getMaximum() - axis.getMinimum()) / unit > Math.max(1, length / 40) && count > 1) {
            unit = niceUnit(unit * 1.5);
            count--;
        }
        axis.setMajorUnit(unit);
        axis.finishScale();
        fillValueLabels(axis, axis.labels);
    }

    /** The pixel position, between start and start + length, where the other axis crosses this value axis. */
    public static float computeLabelOffset(Axis axis, float start, float length, boolean horizontal) {
        double min = axis.getAxisStart();
        double max = axis.getAxisEnd();
        // An automatic minimum at or below zero, on an axis that reaches zero, crosses at 0;
        // otherwise crossesAt is used. The value is clamped to minimum..maximum before applyScale,
        // so it compares with the axis start and end.
        double cross = axis.applyScale(Math.max(axis.getMinimum(), Math.min(axis.getMaximum(),
                axis.isAutoMin() && axis.getMinimum() <= 0 && axis.getMaximum() >= 0 ? 0 : axis.getCrossesAt())));
        if (axis.crossesAtMaximum) {
            cross = max;
        }
        // A zero-length axis puts the crossing at its start.
        double fraction = max == min ? 0 : (cross - min) / (max - min);
        if (axis.isReversed()) {
            fraction = 1 - fraction;
        }
        // Vertical positions count up from the bottom. With start 10, length 200 and fraction
        // 0.25, a vertical axis gives 160 and a horizontal one gives 60.
        return (float) (horizontal ? start + fraction * length : start + length - fraction * length);
    }

    /** Sets the size of one category along the length. */
    public static void layoutCategoryAxis(Axis axis, float start, float length, boolean horizontal, ChartSet set) {
        // At least one category. For example, a span of 4 over 400 pixels gives 100 each.
        int count = Math.max(1, (int) Math.round(axis.getMaximum() - axis.getMinimum()));
        if (horizontal) {
            axis.categoryLabelHeight = length / count;
        } else {
            axis.categoryLabelWidth = length / count;
        }
        axis.labelStartOffset = start;
    }

    /** Whether the key is a date or number (its serial in the out array). */
    public static boolean matches(Object key, boolean date1904, int[] serial) {
        return tryParseInt(key, date1904, serial);
    }

    public static boolean tryMatch(Object key, boolean date1904, int[] serial) {
        return tryParseInt(key, date1904, serial);
    }

    public static boolean tryParse(Object text, boolean date1904, int[] serial) {
        return tryParseInt(text, date1904, serial);
    }

    public static boolean tryParseDate(Object value, ChartSettings settings, int[] serial) {
        return tryParseInt(value, settings.isDate1904(), serial);
    }

    /** The whole serial of a number, date or date text (ISO, m/d/yyyy, m/d/yy, d-mmm-yyyy). */
    public static boolean tryParseInt(Object value, boolean date1904, int[] serial) {
        if (value instanceof Number) {
            // Floor, not truncation: 3.7 gives 3 and -0.5 gives -1.
            serial[0] = (int) Math.floor(((Number) value).doubleValue());
            return true;
        }
        if (value instanceof DateTime) {
            serial[0] = AxisDrawing.toSerialNumber((DateTime) value, date1904);
            return true;
        }
        if (!(value instanceof String)) {
            return false;
        }
        String text = ((String) value).trim();
        try {
            // Numeric text is tried before the date formats, so "45000" is a serial.
            serial[0] = (int) Math.floor(Double.parseDouble(text));
            return true;
        } catch (NumberFormatException notNumber) {
            for (DateTimeFormatter format : DATES) {
                try {
                    LocalDate date = LocalDate.parse(text, format);
                    // From 1899-12-30 the day 1900-03-01 is 61. In the 1904 system, 1904-01-01 is
                    // 0, and earlier dates are negative.
                    LocalDate base = date1904 ? LocalDate.of(1904, 1, 1) : LocalDate.of(1899, 12, 30);
                    serial[0] = (int) ChronoUnit.DAYS.between(base, date);
                    return true;
                } catch (java.time.format.DateTimeParseException notThisFormat) {
                    continue;
                }
            }
        }
        // Other types and unparsable text leave serial[0] untouched.
        return false;
    }
}
