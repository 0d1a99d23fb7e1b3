package com.aspose.gridweb;

import com.aspose.gridweb.internal.system.drawing.PointF;
import com.aspose.gridweb.internal.system.drawing.Size;
import com.aspose.gridweb.internal.system.drawing.TextFont;
import java.util.ArrayList;

/**
 * A chart axis: type, scale, units, tick marks, labels, gridlines and title, with the label metrics its layout fills.
 * Tick marks follow Excel's codes (0 cross, 1 inside, 2 none, 3 outside), label positions (0 high, 1 low, 2 next to
 * axis, 3 none) and time units (1 days, 2 months, 3 years).
 */
public class Axis extends ChartAxis {
    public boolean visible = true;
    public boolean flipTicks;
    public boolean crossesAtMaximum;
    public boolean countFromMaximum;
    public boolean valuesScaled;
    public double fixedMax;
    public double fixedMin;
    public double fixedMajorUnit;
    public double fixedMinorUnit;
    public double radarMaximum;
    public double radarMinimum;
    public double radarMajorUnit;
    public double radarMinorUnit;
    public double savedMaxValue;
    public double savedMinValue;
    public double savedMajorUnit;
    public double savedMinorUnit;
    public ArrayList savedTickValues;
    public ArrayList values = new ArrayList();
    public ArrayList labels = new ArrayList();
    public ArrayList labelValues = new ArrayList();
    public ArrayList tickValues = new ArrayList();
    public ArrayList categoryLabels = new ArrayList();
    public int labelSide;
    public int labelLevels;
    public float labelWidth;
    public float labelHeight;
    public float textWidth;
    public float textHeight;
    public float categoryLabelWidth;
    public float categoryLabelHeight;
    public float dateLabelWidth;
    public float maxLabelWidth;
    public float maxLabelHeight;
    public float totalLabelWidth;
    public float totalLabelHeight;
    public float labelAreaWidth;
    public float labelAreaHeight;
    public float labelOffset;
    public float startOffset;
    public float endOffset;
    public float labelStartOffset;
    public float labelEndOffset;
    public float startMargin;
    public float endMargin;
    public boolean combined;
    public boolean dateAxis;
    public boolean shared;
    public boolean styleChanged;
    public boolean mixedSeries;
    public boolean titleAtStart = true;
    public Size[] labelSizes;

    /** Whether the axis shows: one the chart part deleted does not. */
    public boolean isVisible() {
        // isShown ignores the deleted flag.
        return visible && !isDeleted();
    }

    public boolean isShown() {
        return visible;
    }

    public void setVisible(boolean value) {
        this.visible = value;
    }

    public Axis() {
        // An override of createTickLabels runs before the subclass's own fields are initialized,
        // so it must not rely on them.
        tickLabels = createTickLabels();
    }

    /** Makes the tick labels of the axis; the chart models give their own kind. */
    protected ChartPane createTickLabels() {
        return new ChartPane(this);
    }

    /** Whether the scale was set by hand: any of the bounds or units is fixed. */
    public boolean isManualScale() {
        return !autoMax || !autoMin || !autoMajorUnit || !autoMinorUnit;
    }

    /** Whether the axis keeps Excel's automatic scale and units. */
    public boolean isDefaultLayout() {
        return !isManualScale() && !logScale;
    }

    /** A date axis whose scale counts time units. */
    public boolean isDateAxis() {
        return categoryType == 2;
    }

    public boolean isTimeScale() {
        return categoryType == 2;
    }

    /** The value on the scale: its logarithm on a log axis. */
    public double applyScale(double value) {
        if (!logScale) {
            return value;
        }
        // Values of zero or below map to 0: with base 10, 1000 gives 3 and -5 gives 0.
        return value <= 0 ? 0 : Math.log(value) / Math.log(logBase);
    }

    /** The value of a scale position: the inverse of applyScale. */
    public double revertScale(double value) {
        // With base 10, a position of 2 gives 100.
        return logScale ? Math.pow(logBase, value) : value;
    }

    public double mapToAxis(double value) {
        return applyScale(value);
    }

    public double scaleValue(double value) {
        return applyScale(value);
    }

    public double getAxisStart() {
        return applyScale(minimum);
    }

    public double getAxisEnd() {
        return applyScale(maximum);
    }

    /** How far one scale unit carries: the log base on a log axis, else 1. */
    public double getUnitFactor() {
        return logScale ? logBase : 1;
    }

    /** The number of major divisions between minimum and maximum. */
    public int getDivisionCount() {
        double span = getAxisEnd() - getAxisStart();
        // On a log axis each division is one power of the base: 1 to 1000 in base 10 gives 3; a
        // linear 0 to 100 by 20 gives 5.
        double unit = logScale ? 1 : majorUnit;
        // A unit of zero or below still gives one division.
        return unit <= 0 ? 1 : Math.max(1, (int) Math.round(span / unit));
    }

    /** The number of labels along the axis: the values for a value axis, the categories otherwise. */
    public int getLabelCount() {
        // Labels win when filled; otherwise the count of values.
        return labels.size() > 0 ? labels.size() : values.size();
    }

    /** The value as shown, divided by the display unit. */
    public double toDisplayValue(double value) {
        // With an exponent of -3, 5000 shows as 5.
        return value * Math.pow(10, displayUnit.getExponent());
    }

    /** Excel's default major unit: a fifth of the span, rounded to 1, 2 or 5 times a power of ten. */
    public double getDefaultMajorUnit() {
        double span = Math.abs(maximum - minimum);
        // A zero span returns 1 before the logarithm below, which would be of zero.
        if (span == 0) {
            return 1;
        }
        double raw = span / 5;
        double power = Math.pow(10, Math.floor(Math.log10(raw)));
        double fraction = raw / power;
        // A span of 0 to 37 gives a raw 7.4, rounded up to 10; 0 to 80 gives 16, a fraction of 1.6
        // and a unit of 20.
        return (fraction <= 1 ? 1 : fraction <= 2 ? 2 : fraction <= 5 ? 5 : 10) * power;
    }

    /** Takes the automatic parts of the scale from the values, as Excel does: zero-based unless far from zero. */
    public void prepareScale() {
        // Values that are not numbers are skipped.
        double max = Double.NEGATIVE_INFINITY;
        double min = Double.POSITIVE_INFINITY;
        for (Object value : values) {
            if (value instanceof Number) {
                double v = ((Number) value).doubleValue();
                max = Math.max(max, v);
                min = Math.min(min, v);
            }
        }
        // No numeric values leave the scale at 0 to 1.
        if (max < min) {
            max = 1;
            min = 0;
        }
        if (autoMin) {
            // Zero-based when the minimum is below five sixths of the maximum: 40 to 60 starts at
            // 0, while 50 to 60 keeps 50.
            minimum = min >= 0 && (max - min) * 6 > max ? 0 : min;
        }
        if (autoMax) {
            // The mirror rule for all-negative values: -60 to -40 ends at 0, while -60 to -50
            // keeps -50.
            maximum = max <= 0 && (max - min) * 6 > -min ? 0 : max;
        }
        // Equal bounds are widened by one: values all 5 give 5 to 6.
        if (maximum == minimum) {
            maximum = minimum + 1;
        }
        if (autoMajorUnit) {
            majorUnit = getDefaultMajorUnit();
        }
        finishScale();
    }

    /** Rounds automatic bounds out to whole major units and sets the minor unit to a fifth of the major. */
    public void finishScale() {
        // Log bounds are not rounded to units.
        if (!logScale && majorUnit > 0) {
            if (autoMax) {
                // The 1e-9 keeps a bound already on a unit from moving a step out through rounding
                // error; a maximum of 37 by 10 becomes 40 and a minimum of -3 becomes -10.
                maximum = Math.ceil(maximum / majorUnit - 1e-9) * majorUnit;
            }
            if (autoMin) {
                minimum = Math.floor(minimum / majorUnit + 1e-9) * majorUnit;
            }
        }
        if (autoMinorUnit) {
            // A major unit of 10 gives a minor unit of 2.
            minorUnit = majorUnit / 5;
        }
    }

    /** Fills the label values with the scale's major steps, minimum to maximum. */
    public void prepareValues() {
        labelValues = new ArrayList();
        // Without a positive major unit no labels are made, which also keeps the loop below from
        // never ending.
        if (majorUnit <= 0) {
            return;
        }
        double from = getAxisStart();
        double to = getAxisEnd();
        double step = logScale ? 1 : majorUnit;
        // The tolerance lets the last step reach the maximum despite summing errors; on a log axis
        // from a minimum of 1 in base 10 the labels are 1, 10, 100.
        for (double v = from; v <= to + step * 1e-9; v += step) {
            labelValues.add(Double.valueOf(revertScale(v)));
        }
    }

    public TextFont getFont() {
        return tickLabels.getFont();
    }

    /** The layout of the axis' display unit label: its text in the label's frame, with the unit's power of ten. */
    public TextLayout getLabelLayout() {
        ArrayList segments = new ArrayList();
        segments.add(new LayoutSegment(displayUnit.getText(), getFont(), tickLabels.getFontColor(), 2));
        com.aspose.gridweb.internal.system.drawing.Rectangle b = displayUnit.getFrame().bounds;
        TextLayout layout = new TextLayout(new com.aspose.gridweb.internal.system.drawing.RectangleF(b.getX(), b.getY(),
                b.getWidth(), b.getHeight()), new Alignment(), segments, getFont());
        layout.exponent = displayUnit.getExponent();
        return layout;
    }

    /** The tick label font size in points. */
    public float getFontSize() {
        return tickLabels.getFont().getSize();
    }

    /** The size of the chart the axis belongs to. */
    public Size getAxisSize() {
        return new Size(chart.getChartWidth(), chart.getChartHeight());
    }

    /** The format of the gridlines. */
    public DataLabelSet getGridFont() {
        return majorGridLines;
    }

    /** The format of the axis line. */
    public DataLabelSet getTitleFont() {
        return getLine();
    }

    /** The format of the minor gridlines. */
    public DataLabelSet getLabelFont() {
        return minorGridLines;
    }

    /** The scale kind: 3 logarithmic, 2 time (dates), 0 linear. */
    public int getScaleType() {
        // A log scale counts as 3 even on a date axis.
        return logScale ? 3 : categoryType == 2 ? 2 : 0;
    }

    public boolean hasFixedScale() {
        return isManualScale();
    }

    public boolean isFixed() {
        return isManualScale();
    }

    public boolean hasMajorGridLines() {
        return majorGridLines.isVisible();
    }

    public boolean hasMinorGridLines() {
        return minorGridLines.isVisible();
    }

    public void setMajorGridLines(boolean visible) {
        majorGridLines.setFormattingType(visible ? 1 : 0);
    }

    public void setMinorGridLines(boolean visible) {
        minorGridLines.setFormattingType(visible ? 1 : 0);
    }

    public boolean hasMajorTicks() {
        return majorTickMark != 2;
    }

    public boolean hasMinorTicks() {
        return minorTickMark != 2;
    }

    /** Shows the major tick marks outside the axis, or hides them. */
    public void setMajorTicks(boolean visible) {
        majorTickMark = visible ? 3 : 2;
    }

    public void setMinorTicks(boolean visible) {
        minorTickMark = visible ? 3 : 2;
    }

    /** The chart the axis belongs to, as the chart model the caller works with. */
    @SuppressWarnings("unchecked")
    public <T extends ClassicChartModel> T getChart() {
        // The cast is unchecked: asking for the wrong model type fails with a ClassCastException
        // where the result is assigned.
        return (T) chart;
    }
}
