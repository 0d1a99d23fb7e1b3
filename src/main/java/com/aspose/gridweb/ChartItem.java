package com.aspose.gridweb;

/**
 * A series of a chart model as ChartLayoutBuilder creates it: chart type, name, axis group, its points and the point
 * that holds the series' own formats, the split of a pie of pie and the lines and bars drawn between points.
 */
public abstract class ChartItem {
    private ChartBase chart;
    private int type;
    private String name = "";
    private int index;
    private int axisGroup = 1;
    private SeriesPointList points;
    private SeriesPoint defaultPoint;
    private int splitType;
    private DataLabelSet seriesLines = new DataLabelSet();
    private DataLabelSet dropLines = new DataLabelSet();
    private DataLabelSet highLowLines = new DataLabelSet();
    private SeriesBorderTarget upBars = new SeriesBorderTarget();
    private SeriesBorderTarget downBars = new SeriesBorderTarget();
    private boolean smoothLines;

    public int getType() {
        return type;
    }

    public int getChartType() {
        return type;
    }

    public int n() {
        return type;
    }

    public void setChartType(int value) {
        this.type = value;
    }

    /** Sets the number of bins of a histogram. */
    public void n(int value) {
        // Unlike n(), which gives the chart type, n(int) writes the bin count.
        this.binCount = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public void a(String value) {
        this.name = value;
    }

    public int getIndex() {
        return index;
    }

    public int index() {
        return index;
    }

    public void setIndex(int value) {
        this.index = value;
    }

    /**
     * l(int) sets the index, while l() gives the point list and l(boolean) sets the binned flag.
     */
    public void l(int value) {
        this.index = value;
    }

    public int getAxisGroup() {
        return axisGroup;
    }

    public SeriesPoint c() {
        return defaultPoint;
    }

    public int getSplitType() {
        return splitType;
    }

    /**
     * m(int) sets the split type; m() gives the trendlines.
     */
    public void m(int value) {
        this.splitType = value;
    }

    public DataLabelSet getSeriesLines() {
        return seriesLines;
    }

    public DataLabelSet q() {
        return seriesLines;
    }

    public DataLabelSet o() {
        return dropLines;
    }

    public DataLabelSet p() {
        return highLowLines;
    }

    public SeriesBorderTarget r() {
        return upBars;
    }

    public SeriesBorderTarget s() {
        return downBars;
    }

    /**
     * The points are made before the default point, since a subclass's createDefaultPoint may read
     * them through l(). Both factory methods run inside this constructor, before the subclass's
     * own fields are initialised, so they must not rely on those fields.
     */
    public ChartItem(ChartBase chart, int type) {
        this.chart = chart;
        this.type = type;
        this.points = createPoints();
        this.defaultPoint = createDefaultPoint();
    }

    /** Makes the point that holds the series' formats. */
    protected abstract SeriesPoint createDefaultPoint();

    /**
     * Same as setChartType; c() gives the default point and c(boolean) sets the label switch.
     */
    public void c(int type) {
        this.type = type;
    }

    /** The line of the series: its default point's border. */
    public DataLabelSet g() {
        return defaultPoint.getBorder();
    }

    public FillTarget h() {
        return defaultPoint.getArea();
    }

    public MarkerStyle i() {
        return defaultPoint.getMarker();
    }

    /** Makes the point list of the series; the models give their own point kinds. */
    protected SeriesPointList createPoints() {
        return new SeriesPointList(this);
    }

    public ChartBase getOwnerChart() {
        return chart;
    }

    public SeriesPointList l() {
        return points;
    }

    /** Whether the series is of a pie or doughnut chart (whose labels can show percentages). */
    public boolean isGroupDefault() {
        int t = getChartType();
        // For example 35, 36 and 44 to 49 count; 43 and 50 do not.
        return t >= 44 && t <= 49 || t == 35 || t == 36;
    }

    /** Whether the series is of a bubble chart (whose labels can show the bubble sizes). */
    public boolean hasCellOwner() {
        int t = getChartType();
        return t == 12 || t == 13;
    }

    /** Whether the series draws horizontal bars (its category axis runs up the chart). */
    public boolean isRotated() {
        return AxisLabelLayout.isBorderlessKind(getChartType());
    }

    public boolean isPlotOnSecondAxis() {
        return axisGroup == 2;
    }

    /** Whether the series is plotted on the secondary axes. */
    public boolean k() {
        return isPlotOnSecondAxis();
    }

    /** Puts the series on the secondary axes (axis group 2) or the primary ones (1). */
    public void a(boolean secondary) {
        // Any value but true gives the primary group, so the axis group is never anything but 1 or
        // 2.
        axisGroup = secondary ? 2 : 1;
    }

    // The options ChartLayoutBuilder sets from the series of the chart part.

    /** The trendlines of a series. */
    public static final class Trendlines extends ItemCollection<SeriesFormatEntry> {
        /** Adds a trendline of the type (0 exponential .. 5 power) and gives its index. */
        public int b(int type) {
            add(new SeriesFormatEntry(type));
            // The new entry is last, so its index is the size less one: the first trendline gets
            // 0.
            return size() - 1;
        }
    }

    private final Trendlines trendlines = new Trendlines();
    private final FilterTarget xErrorBars = new FilterTarget();
    private final FilterTarget yErrorBars = new FilterTarget();
    private final DataLabelSet leaderLines = new DataLabelSet();
    private final DataLabelSet connectorLines = new DataLabelSet();
    private final FormulaList nameRuns = new FormulaList();
    private int subType;
    private int sourceIndex;
    private int formatIndex;
    private boolean showLabels;
    private boolean hasDropLines;
    private boolean hasHiLoLines;
    private boolean hasUpDownBars;
    private boolean hasSeriesLines;
    private boolean hasLeaderLines;
    /**
     * Start values for when ChartLayoutBuilder sets nothing: gap width 150, hole size 50, second
     * plot 75, bubble scale 100, one bin.
     */
    private int gapWidth = 150;
    private int overlap;
    private int doughnutHoleSize = 50;
    private int firstSliceAngle;
    private int secondPlotSize = 75;
    private int bubbleScale = 100;
    private boolean showNegativeBubbles;
    private int sizeRepresents;
    private boolean varyColors;
    private boolean shadow;
    private boolean binned;
    private int binCount = 1;
    private float explosion;
    private double splitValue;
    /**
     * Both start as empty arrays, not null.
     */
    private int[] customSplit = new int[0];
    private int[] subtotals = new int[0];

    public Trendlines m() {
        return trendlines;
    }

    /** The format of the series' data labels: its default point's. */
    public FormatTarget d() {
        return c().k();
    }

    /**
     * e() gives the Y error bars and f() the X ones; e(int) and f(int) set the gap width and
     * overlap.
     */
    public FilterTarget e() {
        return yErrorBars;
    }

    public FilterTarget f() {
        return xErrorBars;
    }

    public DataLabelSet t() {
        return leaderLines;
    }

    public DataLabelSet w() {
        return connectorLines;
    }

    /** The name as text runs. */
    public FormulaList v() {
        return nameRuns;
    }

    /** The name. */
    public String j() {
        return getName();
    }

    /** Sets Excel's chart type of the series (its sub type). */
    public void d(int value) {
        subType = value;
    }

    public void b(boolean smooth) {
        smoothLines = smooth;
    }

    /** Sets the index of the series in the chart part. */
    public void b(int value) {
        sourceIndex = value;
    }

    /** Sets the index of the series' automatic colour and format. */
    public void a(int value) {
        formatIndex = value;
    }

    public void c(boolean value) {
        showLabels = value;
    }

    public void d(boolean value) {
        hasDropLines = value;
    }

    public void e(boolean value) {
        hasHiLoLines = value;
    }

    public void f(boolean value) {
        hasUpDownBars = value;
    }

    public void g(boolean value) {
        hasSeriesLines = value;
    }

    public void h(boolean value) {
        hasLeaderLines = value;
    }

    public void e(int value) {
        gapWidth = value;
    }

    public void f(int value) {
        overlap = value;
    }

    public void g(int value) {
        doughnutHoleSize = value;
    }

    public void h(int value) {
        firstSliceAngle = value;
    }

    public void i(int value) {
        secondPlotSize = value;
    }

    public void j(int value) {
        bubbleScale = value;
    }

    public void i(boolean value) {
        showNegativeBubbles = value;
    }

    /** Sets what the bubble sizes give: 0 the area, 1 the width. */
    public void k(int value) {
        sizeRepresents = value;
    }

    public void j(boolean value) {
        varyColors = value;
    }

    /** Whether each point takes its own colour. */
    public boolean isVaryColors() {
        return varyColors;
    }

    public void k(boolean value) {
        shadow = value;
    }

    /** Sets whether the series shows its values in bins (a histogram). */
    public void l(boolean value) {
        binned = value;
    }

    /** Sets the explosion of the pie slices in percent of the radius. */
    public void a(float value) {
        // a(float) and a(double) differ only by parameter type: a float argument sets the
        // explosion, a double one the split value, and an int one goes to a(int), the format
        // index.
        explosion = value;
    }

    /** Sets the value that splits a pie of pie. */
    public void a(double value) {
        splitValue = value;
    }

    /** Sets the points a custom split puts in the second plot. */
    public void a(int[] value) {
        // The array is kept as given, not copied, so later changes by the caller show here.
        customSplit = value;
    }

    /** Sets the subtotals of a waterfall. */
    public void a(IntList value) {
        // value must not be null; it is read through f() when set.
        subtotals = value.f();
    }
}
