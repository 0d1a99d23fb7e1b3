package com.aspose.gridweb;

/**
 * A series of a chart (c:ser) as ChartLayoutBuilder reads it: its chart type and group, data sources (name,
 * values, categories, bubble sizes), formats of the series and of its points, data labels, markers, error bars,
 * trendlines, the lines and bars between points, and the options of its chart type; Excel's defaults until set.
 */
public class HyperlinkTarget {
    final EmbeddedContent chart;
    final ItemCollection<HyperlinkTarget> collection;
    /** The name of the series (c:tx). */
    public SharedFormula e;
    /** The data labels of the series, or null. */
    public CellStyle i;
    /** The format index that overrides the series' own (c:idx) in automatic colours, or -1. */
    public int h = -1;
    /** The number of bins of a histogram, or -1 for automatic. */
    public int j = -1;
    int type = 14;
    ChartGroup group;
    boolean filtered;
    boolean secondary;
    int index;
    int order = -1;
    SharedFormula values;
    SharedFormula categories;
    SharedFormula bubbleSizes;
    FillStyle area;
    BorderStyle line;
    TextStyleInfo marker;
    FilterSpec xErrorBars;
    FilterSpec yErrorBars;
    BorderStyle hiLoLines;
    BorderStyle dropLines;
    BorderStyle seriesLines;
    BorderStyle leaderLines;
    BorderStyle connectorLines;
    SeriesBorderSpec upBars;
    SeriesBorderSpec downBars;
    boolean hasHiLoLines;
    boolean hasDropLines;
    boolean hasSeriesLines;
    boolean hasLeaderLines = true;
    boolean hasUpDownBars;
    boolean showLabels;
    boolean smooth;
    boolean shadow;
    boolean varyColors;
    boolean binned;
    int gapWidth = 150;
    int overlap;
    int doughnutHoleSize = 50;
    int firstSliceAngle;
    int secondPlotSize = 75;
    double explosion;
    boolean explosionUnset = true;
    boolean autoSplit = true;
    int splitType;
    double splitValue;
    int[] customSplit = new int[0];
    int bubbleScale = 100;
    boolean showNegativeBubbles;
    int sizeRepresents;
    final IntList subtotals = new IntList();
    final ChartPointCollection points = new ChartPointCollection(this);
    final ItemCollection<Drawing> trendlines = new ItemCollection<>();

    public HyperlinkTarget(EmbeddedContent chart, ItemCollection<HyperlinkTarget> collection) {
        this.chart = chart;
        this.collection = collection;
    }

    /** The chart type of the series. */
    public int F() {
        return type;
    }

    /** The sub type of the series' chart type (the chart type, as Excel keeps one per series). */
    public int B() {
        return type;
    }

    public ChartGroup H() {
        return group;
    }

    /** Whether the series is plotted (not filtered out). */
    public boolean J() {
        return !filtered;
    }

    /** Whether the series is plotted on the secondary axes. */
    public boolean N() {
        return secondary;
    }

    /** The series' index (c:idx): its automatic colour and format. */
    public int c() {
        return index;
    }

    /** The position of the series in the chart's series. */
    public int au() {
        return collection == null ? index : collection.indexOf(this);
    }

    /** The plotting order (c:order), or -1. */
    public int ar() {
        return order;
    }

    /** The series of the chart the series belongs to. */
    public ItemCollection<HyperlinkTarget> m() {
        return collection;
    }

    /** The source of the series' name (c:tx), or null. */
    public SharedFormula getSource() {
        return e;
    }

    public SharedFormula s() {
        return values;
    }

    /** The categories, or the x values of a scatter or bubble series. */
    public SharedFormula u() {
        return categories;
    }

    public SharedFormula v() {
        return bubbleSizes;
    }

    public CellStyle D() {
        return i;
    }

    /** The fill of the series, made when first asked for. */
    public FillStyle g() {
        if (area == null) {
            area = new FillStyle(null);
        }
        return area;
    }

    /** The fill of the series, or null. */
    public FillStyle h() {
        return area;
    }

    /** The line (border) of the series, made when first asked for. */
    public BorderStyle i() {
        if (line == null) {
            line = new BorderStyle();
        }
        return line;
    }

    /** The line (border) of the series, or null. */
    public BorderStyle j() {
        return line;
    }

    /** The marker of the series, made when first asked for. */
    public TextStyleInfo K() {
        if (marker == null) {
            marker = new TextStyleInfo();
        }
        return marker;
    }

    /** The marker of the series, or null. */
    public TextStyleInfo L() {
        return marker;
    }

    /** The x error bars, made when first asked for. */
    public FilterSpec O() {
        if (xErrorBars == null) {
            xErrorBars = new FilterSpec();
            xErrorBars.series = this;
        }
        return xErrorBars;
    }

    /** The x error bars, or null. */
    public FilterSpec P() {
        return xErrorBars;
    }

    /** The y error bars, made when first asked for. */
    public FilterSpec Q() {
        if (yErrorBars == null) {
            yErrorBars = new FilterSpec();
            yErrorBars.series = this;
        }
        return yErrorBars;
    }

    /** The y error bars, or null. */
    public FilterSpec R() {
        return yErrorBars;
    }

    /** Whether the series shows high-low lines. */
    public boolean S() {
        return hasHiLoLines;
    }

    public BorderStyle T() {
        if (hiLoLines == null) {
            hiLoLines = new BorderStyle();
        }
        return hiLoLines;
    }

    /** Whether the series shows leader lines to its data labels. */
    public boolean U() {
        return hasLeaderLines;
    }

    public BorderStyle V() {
        if (leaderLines == null) {
            leaderLines = new BorderStyle();
        }
        return leaderLines;
    }

    /** Whether the series shows drop lines. */
    public boolean W() {
        return hasDropLines;
    }

    public BorderStyle X() {
        if (dropLines == null) {
            dropLines = new BorderStyle();
        }
        return dropLines;
    }

    /** Whether the series shows up and down bars. */
    public boolean Y() {
        return hasUpDownBars;
    }

    public SeriesBorderSpec Z() {
        if (upBars == null) {
            upBars = new SeriesBorderSpec();
        }
        return upBars;
    }

    public SeriesBorderSpec aa() {
        if (downBars == null) {
            downBars = new SeriesBorderSpec();
        }
        return downBars;
    }

    /** Whether the series shows series lines (between stacked bars, or the pie of pie's split). */
    public boolean aq() {
        return hasSeriesLines;
    }

    public BorderStyle as() {
        if (seriesLines == null) {
            seriesLines = new BorderStyle();
        }
        return seriesLines;
    }

    /** The connector lines between the bars of a waterfall, made when first asked for. */
    public BorderStyle aA() {
        if (connectorLines == null) {
            connectorLines = new BorderStyle();
        }
        return connectorLines;
    }

    /** The connector lines, or null. */
    public BorderStyle aB() {
        return connectorLines;
    }

    /** Whether the series shows its data labels. */
    public boolean ab() {
        return showLabels;
    }

    /** Whether the line of the series is smoothed. */
    public boolean y() {
        return smooth;
    }

    /** Whether the series casts a shadow. */
    public boolean z() {
        return shadow;
    }

    /** Whether each point takes its own colour (the classic charts). */
    public boolean aw() {
        return varyColors;
    }

    /** Whether the series shows its values in bins (a histogram). */
    public boolean az() {
        return binned;
    }

    public int ac() {
        return gapWidth;
    }

    public int ae() {
        return overlap;
    }

    public int ad() {
        return doughnutHoleSize;
    }

    public int an() {
        return firstSliceAngle;
    }

    /** The size of the second pie (or bar) of a pie of pie, in percent of the first. */
    public int af() {
        return secondPlotSize;
    }

    /** The explosion of the pie slices, in percent of the radius. */
    public double ao() {
        return explosion;
    }

    /** Whether the series' explosion is not set. */
    public boolean ap() {
        return explosionUnset;
    }

    /** Whether a pie of pie splits automatically. */
    public boolean aj() {
        return autoSplit;
    }

    /** How a pie of pie splits: 0 by position, 1 by value, 2 by percent, 3 custom. */
    public int ag() {
        return splitType;
    }

    public double ah() {
        return splitValue;
    }

    /** The indexes of the points a custom split puts in the second plot. */
    public int[] ai() {
        return customSplit;
    }

    /** The scale of the bubbles, in percent. */
    public int ak() {
        return bubbleScale;
    }

    public boolean am() {
        return showNegativeBubbles;
    }

    /** What the bubble sizes give: 0 the area, 1 the width. */
    public int al() {
        return sizeRepresents;
    }

    /** The subtotals of a waterfall: the indexes of its total points. */
    public IntList b() {
        return subtotals;
    }

    /** The points of the series (the ones with formats of their own). */
    public ChartPointCollection d() {
        return points;
    }

    /** The points of the series, or null when no point has a format of its own. */
    public ChartPointCollection e() {
        return points.getCount() == 0 ? null : points;
    }

    public ItemCollection<Drawing> w() {
        return trendlines;
    }

    /** The text properties (c:txPr) of the series' labels, or null when they take the chart's. */
    TextFrame textFrame;

    /** The chart type of the series (as F()). */
    public int getType() {
        return type;
    }

    /** The text properties of the series' labels, or null. */
    public TextFrame getTextFrame() {
        return textFrame;
    }

    /** The points with formats of their own (as d()). */
    public ChartPointCollection getCells() {
        return d();
    }

    /** The points with formats of their own, or null when there are none (as e()). */
    public ChartPointCollection getCellsOrNull() {
        return e();
    }

    /** The values of the series (c:val), whose cells' number formats the labels show. */
    public SharedFormula getRichText() {
        return values;
    }

    /** The data labels of the series, or null. */
    public CellStyle getStyle() {
        return i;
    }

    /** The sheet of the chart. */
    public SheetContext getSheet() {
        return chart == null ? null : chart.sheet;
    }

    /** Whether the sheet of the chart is protected. */
    public boolean isProtected() {
        return chart != null && chart.sheet != null && chart.sheet.isProtected();
    }

    /** Whether the series has a name. */
    public boolean o() {
        return e != null;
    }

    /** Links the series name to cells (c:tx/c:strRef), with the text the file keeps for them (or null). */
    public void addHyperlink(String reference, String name) {
        e = new SharedFormula(chart, reference);
        if (name != null) {
            FormattedSpan span = new FormattedSpan();
            span.a = name;
            span.g = 5;
            span.text = name;
            java.util.ArrayList values = new java.util.ArrayList();
            values.add(span);
            e.b(values);
        }
    }

    // The series as the chart's calculation records its layout: the chart model's series it was drawn as, and the
    // fill and data label formats it was drawn in.

    /** The id of the chart model's series the series was drawn as. */
    int sourceId;
    private FontStyle fillFormat;
    private Borders labelFormat;

    /** The series' index (c:idx), by which the chart model's series is found. */
    public int getId() {
        return index;
    }

    /** The fill the series was drawn in, or null when none was recorded. */
    public FontStyle getFont() {
        return fillFormat;
    }

    /** The fill the series was drawn in, made when first asked for. */
    public FontStyle getFill() {
        if (fillFormat == null) {
            fillFormat = new FontStyle(true);
        }
        return fillFormat;
    }

    /** The line of the series, or null (as j()). */
    public BorderStyle getBorder() {
        return line;
    }

    /** The line of the series, made when first asked for (as i()). */
    public BorderStyle getBorderStyle() {
        return i();
    }

    /** The format of the series' data labels as drawn, or null when none was recorded. */
    public Borders getLabel() {
        return labelFormat;
    }

    /** The format of the series' data labels as drawn, made when first asked for. */
    public Borders getLabelSet() {
        if (labelFormat == null) {
            labelFormat = new Borders();
            labelFormat.owner = chart == null ? null : chart.getRenderer();
        }
        return labelFormat;
    }

    /** The trendlines of the series. */
    public ItemCollection<Drawing> getAnnotations() {
        return trendlines;
    }
}
