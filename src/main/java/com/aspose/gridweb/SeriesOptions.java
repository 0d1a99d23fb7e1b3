/*
 * Holds the scale, tick, label, gridline and title state of a chart axis in plain mutable fields,
 * read and written through many accessors. Several accessors reach one field under different
 * names, so a value written through any setter is seen by all the getters of that field. The
 * defaults describe an automatic scale from 0 to 1 with a major unit of 0.2 and a minor unit of
 * 0.04. A few methods work values out rather than pass them through: getFlags packs the four
 * automatic flags into a bit mask, getScaleMode reduces the category type to 2 or 1, the crossing
 * setters keep crossesAt and crossType in step, and getLine ties the axis line to the tick-label
 * frame on first use. Setters store what they are given without checking ranges.
 */
package com.aspose.gridweb;

import com.aspose.gridweb.internal.system.drawing.PointF;
import com.aspose.gridweb.internal.system.drawing.TextFont;
import java.util.ArrayList;

/**
 * The scale, units, tick marks, formats and title of a chart axis, as ChartLayoutBuilder sets them from the chart
 * part; the axes of the chart models extend it.
 */
public abstract class SeriesOptions extends PageAxis {
    /**
     * The classic chart model given to setChart; it stays null until then, and getChartModel hands
     * it back cast to the caller's type.
     */
    protected ClassicChartModel chart;
    protected int axisType;
    protected int axisGroup;
    protected int categoryType;
    protected boolean logScale;
    /**
     * Base of the logarithmic scale, 10 unless changed; getScaleBase and getLogBase both read it.
     */
    protected double logBase = 10;
    /**
     * With the defaults (minimum 0, maximum 1, major unit 0.2, minor unit 0.04), the scale has 1 /
     * 0.2 = 5 major intervals, each split into 0.2 / 0.04 = 5 minor ones.
     */
    protected double maximum = 1;
    protected double minimum;
    protected double majorUnit = 0.2;
    protected double minorUnit = 0.04;
    /**
     * The four automatic flags feed getFlags as bits 2, 1, 4 and 8, in the order autoMax, autoMin,
     * autoMajorUnit, autoMinorUnit.
     */
    protected boolean autoMax = true;
    protected boolean autoMin = true;
    protected boolean autoMajorUnit = true;
    protected boolean autoMinorUnit = true;
    /**
     * Value at which the other axis crosses; it only counts while crossType is 2.
     */
    protected double crossesAt;
    /**
     * Crossing mode as the setters below use it: 0 automatic (f(true)), 1 at this axis' maximum
     * (m(1)), 2 at crossesAt (l(int) or f(false)).
     */
    protected int crossType;
    protected int majorTickMark = 3;
    protected int minorTickMark = 2;
    protected int tickLength = 5;
    protected int minorTickLength = 3;
    protected int tickLabelPosition = 2;
    protected int tickLabelSpacing = 1;
    protected boolean autoTickLabelSpacing = true;
    protected int tickMarkSpacing = 1;
    /**
     * Read by isBetweenCategories, isCrossBetween and isCentered, which all return this same
     * field.
     */
    protected boolean betweenCategories = true;
    protected boolean showLabels = true;
    protected boolean deleted;
    protected int baseUnit = 1;
    protected boolean autoBaseUnit = true;
    /**
     * Major and minor unit scales; getRangeStart reads majorUnitScale and getMinorStep reads
     * minorUnitScale.
     */
    protected int majorUnitScale = 1;
    protected int minorUnitScale = 1;
    protected int position;
    protected int labelAlignment;
    protected int separatorType;
    /**
     * A float margin of 2; getLabelPadding rounds it to a whole number for label boxes.
     */
    protected float labelMargin = 2;
    /**
     * Label distance, 100 unless changed; getLabelOffset reads it, and setLabelOffset and b(int)
     * write it.
     */
    protected int labelDistance = 100;
    protected boolean percentScale;
    /**
     * May be null; getLine checks it before taking its frame as the owner of the axis line.
     */
    protected ChartPane tickLabels;
    protected LabelFormat tickLabelFormat = new LabelFormat();
    protected FillTarget fill = new FillTarget();
    /**
     * Stored the other way round from c(boolean) and r(), which both speak of labels not being
     * shown.
     */
    protected boolean multiLevelLabels = true;
    /**
     * Its owner is filled in lazily by getLine, not when the field is made.
     */
    protected DataLabelSet line = new DataLabelSet();
    protected DataLabelSet majorGridLines = new DataLabelSet();
    protected DataLabelSet minorGridLines = new DataLabelSet();
    protected ChartTitleLayout title = new ChartTitleLayout();
    /** The category labels the axis lays out, in order. */
    public ArrayList entries = new ArrayList();
    /**
     * Placement of the axis' labels, handed out by getLayout.
     */
    private PlotLayout labelLayout = new PlotLayout();
    private boolean automatic = true;
    private boolean visible = true;
    private boolean shadow;
    private boolean autoLineColor = true;
    private boolean autoMarker = true;
    /**
     * Starts empty; it is separate from the axis line's colour, which getLineColor reads.
     */
    private Color color = Color.getEmpty();
    /**
     * Declared before layoutState so that the initializer below passes this same, already built
     * instance; the layout state and the axis then share one display unit label.
     */
    protected DisplayUnitLabel displayUnit = new DisplayUnitLabel();
    protected AxisLayoutState layoutState = new AxisLayoutState(displayUnit);
    protected boolean customStyle;
    protected boolean enabled = true;
    protected boolean ascendingSort;
    protected boolean descendingSort;
    protected boolean goodXAxis;
    protected boolean reversedXAxis;
    protected PointF start = new PointF(0, 0);
    protected PointF end = new PointF(0, 0);
    protected int horizontalAlignment;
    protected int verticalAlignment;
    protected int labelLayoutMode;
    /**
     * A double label spacing kept apart from the int tickLabelSpacing; writing one does not change
     * the other.
     */
    protected double tickLabelSpacingValue = 1;
    protected boolean hasCategoryLabels = true;
    protected String axisKind = "";

    public void setChart(ClassicChartModel value) {
        this.chart = value;
    }

    public int getAxisType() {
        return axisType;
    }

    public int getType() {
        return axisType;
    }

    /**
     * Returns the int axisType, not the axisKind string that a(String) sets.
     */
    public int getAxisKind() {
        return axisType;
    }

    public void setAxisType(int value) {
        this.axisType = value;
    }

    public int getAxisGroup() {
        return axisGroup;
    }

    /**
     * Category type 2 means dates here, as M() and getScaleMode read it.
     */
    public int getCategoryType() {
        return categoryType;
    }

    public int getCategoryKind() {
        return categoryType;
    }

    public void setCategoryType(int value) {
        this.categoryType = value;
    }

    public void setCategoryKind(int value) {
        this.categoryType = value;
    }

    /**
     * A third setter of categoryType, next to setCategoryType and setCategoryKind.
     */
    public void d(int value) {
        this.categoryType = value;
    }

    public boolean isLogScale() {
        return logScale;
    }

    public boolean isLogarithmic() {
        return logScale;
    }

    public double getScaleBase() {
        return logBase;
    }

    public double getLogBase() {
        return logBase;
    }

    /**
     * Returns maximum, the same field as getMaximum, getMax, getMaxValue, getActualMax,
     * getActualMaximum and getScaleMax.
     */
    public double B() {
        return maximum;
    }

    public double getMaximum() {
        return maximum;
    }

    public double getMax() {
        return maximum;
    }

    public double getMaxValue() {
        return maximum;
    }

    public double getActualMax() {
        return maximum;
    }

    public double getActualMaximum() {
        return maximum;
    }

    public double getScaleMax() {
        return maximum;
    }

    public void setMaximum(double value) {
        this.maximum = value;
    }

    public void setMaxValue(double value) {
        this.maximum = value;
    }

    /**
     * Writes maximum only; autoMax stays as it was, so callers clear it separately through
     * j(false) or setAutoMax.
     */
    public void e(double value) {
        this.maximum = value;
    }

    public double x() {
        return minimum;
    }

    public double getMinimum() {
        return minimum;
    }

    public double getMin() {
        return minimum;
    }

    public double getMinValue() {
        return minimum;
    }

    public double getActualMin() {
        return minimum;
    }

    public double getActualMinimum() {
        return minimum;
    }

    public double getScaleMin() {
        return minimum;
    }

    public void setMinimum(double value) {
        this.minimum = value;
    }

    public void setMinValue(double value) {
        this.minimum = value;
    }

    /**
     * Writes minimum only, leaving autoMin unchanged.
     */
    public void c(double value) {
        this.minimum = value;
    }

    /**
     * Returns the major unit, the same field as getMajorUnit and getStep.
     */
    public double z() {
        return majorUnit;
    }

    public double getMajorUnit() {
        return majorUnit;
    }

    public double getActualMajorUnit() {
        return majorUnit;
    }

    public double getScaleMajorUnit() {
        return majorUnit;
    }

    public double getMajorStep() {
        return majorUnit;
    }

    public double getStep() {
        return majorUnit;
    }

    /**
     * Returns the major unit as well, the field getMajorUnit reads.
     */
    public double getRangeEnd() {
        return majorUnit;
    }

    public void setMajorUnit(double value) {
        this.majorUnit = value;
    }

    /**
     * Writes the major unit only, leaving autoMajorUnit unchanged.
     */
    public void d(double value) {
        this.majorUnit = value;
    }

    public double D() {
        return minorUnit;
    }

    public double getMinorUnit() {
        return minorUnit;
    }

    public double getActualMinorUnit() {
        return minorUnit;
    }

    public double getScaleMinorUnit() {
        return minorUnit;
    }

    public void setMinorUnit(double value) {
        this.minorUnit = value;
    }

    public boolean isAutoMax() {
        return autoMax;
    }

    public boolean isMaximumAuto() {
        return autoMax;
    }

    public boolean isAutomaticMaxValue() {
        return autoMax;
    }

    public void setAutoMax(boolean value) {
        this.autoMax = value;
    }

    /**
     * Writes autoMax, bit 2 of getFlags.
     */
    public void j(boolean value) {
        this.autoMax = value;
    }

    public boolean isAutoMin() {
        return autoMin;
    }

    public boolean isMinimumAuto() {
        return autoMin;
    }

    public boolean isAutomaticMinValue() {
        return autoMin;
    }

    public void setAutoMin(boolean value) {
        this.autoMin = value;
    }

    /**
     * Writes autoMin, bit 1 of getFlags.
     */
    public void i(boolean value) {
        this.autoMin = value;
    }

    public boolean isAutoMajorUnit() {
        return autoMajorUnit;
    }

    public boolean isMajorUnitAuto() {
        return autoMajorUnit;
    }

    public void setMajorUnitAuto(boolean value) {
        this.autoMajorUnit = value;
    }

    /**
     * Writes autoMajorUnit, bit 4 of getFlags.
     */
    public void g(boolean value) {
        this.autoMajorUnit = value;
    }

    public boolean isAutoMinorUnit() {
        return autoMinorUnit;
    }

    public boolean isMinorUnitAuto() {
        return autoMinorUnit;
    }

    public void setMinorUnitAuto(boolean value) {
        this.autoMinorUnit = value;
    }

    /**
     * Writes autoMinorUnit, bit 8 of getFlags.
     */
    public void h(boolean value) {
        this.autoMinorUnit = value;
    }

    public double getCrossesAt() {
        return crossesAt;
    }

    public double getCrossValue() {
        return crossesAt;
    }

    public double getActualCrossesAt() {
        return crossesAt;
    }

    public double getActualCross() {
        return crossesAt;
    }

    public double getCrossPosition() {
        return crossesAt;
    }

    /**
     * Stores the value but leaves crossType as it is; l(int) stores the value and switches
     * crossType to 2 in one call.
     */
    public void setCrossesAt(double value) {
        this.crossesAt = value;
    }

    /**
     * Crossing mode: 0 automatic, 1 at the maximum, 2 at crossesAt.
     */
    public int getCrossType() {
        return crossType;
    }

    public int getCrosses() {
        return crossType;
    }

    public int getMajorTickMark() {
        return majorTickMark;
    }

    public int getTickMarkType() {
        return majorTickMark;
    }

    public void setMajorTickMark(int value) {
        this.majorTickMark = value;
    }

    /**
     * Writes majorTickMark, as setMajorTickMark does.
     */
    public void g(int value) {
        this.majorTickMark = value;
    }

    public int getMinorTickMark() {
        return minorTickMark;
    }

    public void setMinorTickMark(int value) {
        this.minorTickMark = value;
    }

    /**
     * Writes minorTickMark, as setMinorTickMark does.
     */
    public void i(int value) {
        this.minorTickMark = value;
    }

    public int getTickLength() {
        return tickLength;
    }

    public int getMajorTickLength() {
        return tickLength;
    }

    public void setTickLength(int value) {
        this.tickLength = value;
    }

    public int getMinorTickLength() {
        return minorTickLength;
    }

    public int getTickLabelPosition() {
        return tickLabelPosition;
    }

    public int getLabelPosition() {
        return tickLabelPosition;
    }

    public void setTickLabelPosition(int value) {
        this.tickLabelPosition = value;
    }

    /**
     * Writes tickLabelPosition, as setTickLabelPosition does.
     */
    public void k(int value) {
        this.tickLabelPosition = value;
    }

    public int getTickLabelSpacing() {
        return tickLabelSpacing;
    }

    public int getLabelInterval() {
        return tickLabelSpacing;
    }

    public void setTickLabelSpacing(int value) {
        this.tickLabelSpacing = value;
    }

    public boolean isAutoTickLabelSpacing() {
        return autoTickLabelSpacing;
    }

    /**
     * Writes autoTickLabelSpacing.
     */
    public void b(boolean value) {
        this.autoTickLabelSpacing = value;
    }

    public int getTickMarkSpacing() {
        return tickMarkSpacing;
    }

    public int getTickInterval() {
        return tickMarkSpacing;
    }

    /**
     * Returns tickMarkSpacing, the same field as getTickMarkSpacing and getTickInterval.
     */
    public int getTickSkip() {
        return tickMarkSpacing;
    }

    public void setTickMarkSpacing(int value) {
        this.tickMarkSpacing = value;
    }

    public boolean isBetweenCategories() {
        return betweenCategories;
    }

    public boolean isCrossBetween() {
        return betweenCategories;
    }

    public boolean isCentered() {
        return betweenCategories;
    }

    public void setBetweenCategories(boolean value) {
        this.betweenCategories = value;
    }

    public void setShowLabels(boolean value) {
        this.showLabels = value;
    }

    public boolean isDeleted() {
        return deleted;
    }

    /**
     * Marks the axis deleted; isDeleted reads it back.
     */
    public void d(boolean value) {
        this.deleted = value;
    }

    public int getBaseUnit() {
        return baseUnit;
    }

    public int getBaseUnitScale() {
        return baseUnit;
    }

    public int getDateUnit() {
        return baseUnit;
    }

    public void setBaseUnit(int value) {
        this.baseUnit = value;
    }

    /**
     * Writes baseUnit, which getBaseUnit, getBaseUnitScale and getDateUnit all return.
     */
    public void c(int value) {
        this.baseUnit = value;
    }

    /**
     * Writes autoBaseUnit.
     */
    public void e(boolean value) {
        this.autoBaseUnit = value;
    }

    public int getMajorUnitScale() {
        return majorUnitScale;
    }

    /**
     * Returns majorUnitScale, the same field as getMajorUnitScale.
     */
    public int getRangeStart() {
        return majorUnitScale;
    }

    public int getMinorStep() {
        return minorUnitScale;
    }

    public void setMajorUnitScale(int value) {
        this.majorUnitScale = value;
    }

    /**
     * Writes majorUnitScale.
     */
    public void h(int value) {
        this.majorUnitScale = value;
    }

    public int getMinorUnitScale() {
        return minorUnitScale;
    }

    public void setMinorUnitScale(int value) {
        this.minorUnitScale = value;
    }

    /**
     * Writes minorUnitScale.
     */
    public void j(int value) {
        this.minorUnitScale = value;
    }

    public int getPosition() {
        return position;
    }

    public int getAxisPosition() {
        return position;
    }

    /**
     * getOrientation and getDirection both return the position field.
     */
    public int getOrientation() {
        return position;
    }

    public int getDirection() {
        return position;
    }

    public void setPosition(int value) {
        this.position = value;
    }

    public int getLabelAlignment() {
        return labelAlignment;
    }

    public void setLabelAlignment(int value) {
        this.labelAlignment = value;
    }

    public int getSeparatorType() {
        return separatorType;
    }

    public float getLabelMargin() {
        return labelMargin;
    }

    /** The padding of a label's box on each side, in whole pixels. */
    public int getLabelPadding() {
        // Math.round on a float rounds halves up, so a margin of 2.5 gives 3 and 2.4 gives 2.
        return Math.round(labelMargin);
    }

    public float getPadding() {
        return labelMargin;
    }

    public int getLabelOffset() {
        return labelDistance;
    }

    public void setLabelOffset(int value) {
        this.labelDistance = value;
    }

    /**
     * Writes labelDistance, as setLabelOffset does.
     */
    public void b(int value) {
        this.labelDistance = value;
    }

    public boolean isPercent() {
        return percentScale;
    }

    public boolean isPercentScale() {
        return percentScale;
    }

    public boolean isPercentStacked() {
        return percentScale;
    }

    public boolean isPercentage() {
        return percentScale;
    }

    public ChartPane getTickLabels() {
        return tickLabels;
    }

    public ChartPane getPane() {
        return tickLabels;
    }

    public ChartPane getTickLabelStyle() {
        return tickLabels;
    }

    public ChartPane getTextStyle() {
        return tickLabels;
    }

    public LabelFormat getTickLabelFormat() {
        return tickLabelFormat;
    }

    public LabelFormat getLabelFormat() {
        return tickLabelFormat;
    }

    public LabelFormat F() {
        return tickLabelFormat;
    }

    public FillTarget h() {
        return fill;
    }

    /** The axis line; it borders the frame of the tick labels. */
    public DataLabelSet getLine() {
        // The owner is set only while it is still null and tickLabels exists; if tickLabels is
        // missing, the line comes back without an owner and a later call tries again, and once set
        // the owner is kept even if tickLabels changes.
        if (line.owner == null && tickLabels != null) {
            line.owner = tickLabels.getFrame();
        }
        return line;
    }

    /**
     * Returns the line as it stands; unlike getLine it does not fill in the owner from the tick
     * labels.
     */
    public DataLabelSet getAxisLine() {
        return line;
    }

    public DataLabelSet getLineFormat() {
        return line;
    }

    public DataLabelSet getLineStyle() {
        return line;
    }

    /**
     * Also returns the line without the owner step getLine performs.
     */
    public DataLabelSet g() {
        return line;
    }

    public DataLabelSet getMajorGridLines() {
        return majorGridLines;
    }

    public DataLabelSet getMajorGridlines() {
        return majorGridLines;
    }

    public DataLabelSet u() {
        return majorGridLines;
    }

    public DataLabelSet getMinorGridLines() {
        return minorGridLines;
    }

    public DataLabelSet getMinorGridlines() {
        return minorGridLines;
    }

    public DataLabelSet v() {
        return minorGridLines;
    }

    public ChartTitleLayout getTitle() {
        return title;
    }

    public ChartTitleLayout J() {
        return title;
    }

    public DisplayUnitLabel getDisplayUnit() {
        return displayUnit;
    }

    public DisplayUnitLabel getDisplayUnitLabel() {
        return displayUnit;
    }

    public DisplayUnitLabel getDisplayUnits() {
        return displayUnit;
    }

    public DisplayUnitLabel O() {
        return displayUnit;
    }

    public AxisLayoutState getLayoutState() {
        return layoutState;
    }

    public boolean hasCustomStyle() {
        return customStyle;
    }

    public void setCustomStyle(boolean value) {
        this.customStyle = value;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean value) {
        this.enabled = value;
    }

    public boolean isAscendingSort() {
        return ascendingSort;
    }

    public void setAscendingSort(boolean value) {
        this.ascendingSort = value;
    }

    public boolean isDescendingSort() {
        return descendingSort;
    }

    public void setDescendingSort(boolean value) {
        this.descendingSort = value;
    }

    public boolean isGoodXAxis() {
        return goodXAxis;
    }

    public void setGoodXAxis(boolean value) {
        this.goodXAxis = value;
    }

    public boolean isReversedXAxis() {
        return reversedXAxis;
    }

    public void setReversedXAxis(boolean value) {
        this.reversedXAxis = value;
    }

    public PointF getStart() {
        return start;
    }

    public void setStart(PointF value) {
        this.start = value;
    }

    public PointF getEnd() {
        return end;
    }

    public void setEnd(PointF value) {
        this.end = value;
    }

    public int getHorizontalAlignment() {
        return horizontalAlignment;
    }

    public void setHorizontalAlignment(int value) {
        this.horizontalAlignment = value;
    }

    public int getVerticalAlignment() {
        return verticalAlignment;
    }

    public void setVerticalAlignment(int value) {
        this.verticalAlignment = value;
    }

    public void setLabelLayout(int value) {
        this.labelLayoutMode = value;
    }

    /** The chart model the axis belongs to, as the model the caller works with. */
    @SuppressWarnings("unchecked")
    public <T extends ClassicChartModel> T getChartModel() {
        // An unchecked cast: a caller that assigns the result to a subtype the model is not gets a
        // ClassCastException at that assignment, and the result is null before setChart.
        return (T) chart;
    }

    public double m() {
        return tickLabelSpacingValue;
    }

    /**
     * Writes the double label spacing only; tickLabelSpacing keeps its own value.
     */
    public void a(double value) {
        this.tickLabelSpacingValue = value;
    }

    public boolean hasCategoryLabels() {
        return hasCategoryLabels;
    }

    public void k(boolean value) {
        this.hasCategoryLabels = value;
    }

    /**
     * Stores the axisKind string; getAxisKind does not read it.
     */
    public void a(String value) {
        this.axisKind = value;
    }

    /** The tick mark spacing, where the labels' offset starts. */
    public double n() {
        // Widens the int tick mark spacing to a double, so a spacing of 2 gives 2.0.
        return getTickMarkSpacing();
    }

    /** Whether the axis holds dates. */
    public boolean M() {
        // True only for category type 2; types 0, 1 and 3 all give false.
        return getCategoryType() == 2;
    }

    /** Reverses the axis' plot order. */
    public void a(boolean reversed) {
        ((ChartAxis) this).setReversed(reversed);
    }

    /** The minor unit, or with automatic true the minor unit is worked out. */
    public void f(double value) {
        // Only stores the value through setMinorUnit; autoMinorUnit is left unchanged.
        setMinorUnit(value);
    }

    public void e(int tickMarkSpacing) {
        // Delegates to setTickMarkSpacing, so getTickMarkSpacing, getTickInterval, getTickSkip and
        // n() all see the value.
        setTickMarkSpacing(tickMarkSpacing);
    }

    /** Whether the other axis crosses automatically (else at the value set). */
    public void f(boolean automatic) {
        // false switches to crossing at crossesAt without touching it, so the crossing lands at
        // whatever value was stored before (0.0 if none was).
        crossType = automatic ? 0 : 2;
    }

    /** The category or date number where the other axis crosses. */
    public void l(int value) {
        // For example l(3) stores 3.0 and sets crossType 2, so the other axis crosses at category
        // or date number 3.
        crossesAt = value;
        crossType = 2;
    }

    /** Excel's c:crosses: 1 makes the other axis cross at this axis' maximum; others keep the crossing set. */
    public void m(int crosses) {
        // Only the value 1 changes the mode; m(0) or m(2) leaves crossType and crossesAt as they
        // were.
        if (crosses == 1) {
            crossType = 1;
        }
    }

    /** Whether labels of several category levels are not shown. */
    public void c(boolean noMultiLevelLabels) {
        // c(true) sets multiLevelLabels to false, and r() then returns true.
        multiLevelLabels = !noMultiLevelLabels;
    }

    /** Whether labels of several category levels are not shown. */
    public boolean r() {
        // Reads the stored flag inverted, matching c(boolean).
        return !multiLevelLabels;
    }

    /** The layout of the axis' labels: the places (in fractions of the chart) they are put at. */
    public PlotLayout getLayout() {
        return labelLayout;
    }

    /** Whether the format was set on the axis itself (rather than taken from another). */
    public boolean isCustomized() {
        return customStyle;
    }

    public TextFont getFont() {
        // Reads the font of the current tick-label format, so after setFormat it reads the new
        // format's font.
        return tickLabelFormat.getFont();
    }

    public void setFont(TextFont value) {
        tickLabelFormat.setFont(value);
    }

    public LabelFormat getFormat() {
        return tickLabelFormat;
    }

    /** The format of the markers of the labels: the labels' format. */
    public LabelFormat getMarkerFormat() {
        return tickLabelFormat;
    }

    public void setFormat(LabelFormat value) {
        // Replaces the format object; getTickLabelFormat, getLabelFormat, F, getFormat and
        // getMarkerFormat then return the new one, while references taken before still point to
        // the old one.
        tickLabelFormat = value;
    }

    /** Whether the colours are automatic. */
    public boolean isAutomatic() {
        return automatic;
    }

    public boolean getAutomaticMode() {
        return automatic;
    }

    /** Whether the automatic mode is the default one (automatic colours). */
    public boolean isAutomaticModeDefault() {
        // Returns the same flag as isAutomatic and getAutomaticMode.
        return automatic;
    }

    public void setAutomatic(boolean value) {
        automatic = value;
    }

    public Color getColor() {
        return color;
    }

    /** The colour of the axis line. */
    public Color getLineColor() {
        // Reads the colour of the axis line, not the color field that getColor and setColor use.
        return line.getColor();
    }

    public void setColor(Color value) {
        // Sets only the color field; the axis line's colour is left as it is.
        color = value;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean value) {
        visible = value;
    }

    public boolean hasShadow() {
        return shadow;
    }

    public void setShadow(boolean value) {
        shadow = value;
    }

    public boolean isAutoLineColor() {
        return autoLineColor;
    }

    public void setAutoLineColor(boolean value) {
        autoLineColor = value;
    }

    public boolean isAutoMarker() {
        return autoMarker;
    }

    public void setAutoMarker(boolean value) {
        autoMarker = value;
    }

    /** Whether the axis shows its labels. */
    public boolean isLabelVisible() {
        // Reads showLabels, which setShowLabels writes.
        return showLabels;
    }

    /** The label of the axis: its title. */
    public ChartTitleLayout getLabel() {
        return title;
    }

    public void setLabel(ChartTitleLayout value) {
        // Replaces the title; getTitle, J, getLabel and getOwner all return the new one.
        title = value;
    }

    /** The axis title as laid out: its frame is getPlot(). */
    public ChartTitleLayout getOwner() {
        return title;
    }

    /** Which parts of the scale are automatic: 1 minimum, 2 maximum, 4 major unit, 8 minor unit. */
    public int getFlags() {
        // With all four flags true (the defaults) this gives 1|2|4|8 = 15; with only autoMax false
        // it gives 1|4|8 = 13.
        return (autoMin ? 1 : 0) | (autoMax ? 2 : 0) | (autoMajorUnit ? 4 : 0) | (autoMinorUnit ? 8 : 0);
    }

    public int getOptions() {
        return options;
    }

    /** The category type the layout settled on: 2 dates, 1 text. */
    public int getScaleMode() {
        // Any category type other than 2, such as 0, 1 or 3, maps to 1.
        return categoryType == 2 ? 2 : 1;
    }
}
