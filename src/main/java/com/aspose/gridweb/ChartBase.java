package com.aspose.gridweb;

import com.aspose.gridweb.internal.system.drawing.Size;
import com.aspose.gridweb.internal.system.drawing.TextFont;

/**
 * The common part of the chart models that ChartLayoutBuilder fills from a chart part and draws: size, default font,
 * background, the canvas it draws on, axes, plot and chart areas, title, settings and the series collection.
 */
public abstract class ChartBase {
    /**
     * The chart is 400 by 300 pixels until o and p set its size.
     */
    private int chartWidth = 400;
    private int chartHeight = 300;
    private TextFont defaultFont = new TextFont("Calibri", 10);
    private Color backgroundColor = Color.getWhite();
    private Canvas canvas;
    private ChartSettings settings = new ChartSettings();
    private int chartType;
    private int elevation = 15;
    private int rotation = 20;
    private int depthPercent = 100;
    private int gapWidth = 150;
    // typographic (unpadded) text metrics: off, as the chart draws its text in the default format
    private boolean autoSize;
    private boolean hasLegend = true;
    private boolean hasDataTable;
    private boolean autoFit = true;
    private boolean wordWrap = true;
    private PlotArea plot = new PlotArea(this);
    private PlotArea chartArea = new PlotArea(this);
    private ChartTitleLayout title = new ChartTitleLayout();
    private ChartDataTable dataTable = new ChartDataTable();
    private SeriesBorderTarget floor = new SeriesBorderTarget();
    private SeriesBorderTarget walls = new SeriesBorderTarget();
    private SeriesBorderTarget sideWall = new SeriesBorderTarget();
    private SeriesBorderTarget backWall = new SeriesBorderTarget();
    private SeriesList seriesList = new SeriesList(this);
    private ImageStream measureContext;
    private EmbeddedContent source;
    /**
     * seriesColors starts empty, and a(Color[], ...) replaces null with an empty array.
     */
    Color[] seriesColors = new Color[0];
    int firstColor;
    int autoColors;
    private boolean showValues;
    private boolean hasTitle;
    /**
     * displayBlanks stays -1 until j(int) sets how blanks show.
     */
    private int displayBlanks = -1;
    private ChartBase parent;

    public int getChartWidth() {
        return chartWidth;
    }

    public int getChartHeight() {
        return chartHeight;
    }

    public TextFont getDefaultFont() {
        return defaultFont;
    }

    public Color getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(Color value) {
        this.backgroundColor = value;
    }

    public Canvas getCanvas() {
        return canvas;
    }

    public void setCanvas(Canvas value) {
        this.canvas = value;
    }

    /**
     * getSettings, the getters after it up to getRenderSettings, and ao all return the one
     * ChartSettings object, so a change made through any of them shows through all.
     */
    public ChartSettings getSettings() {
        return settings;
    }

    public ChartSettings getCulture() {
        return settings;
    }

    public ChartSettings getFormatContext() {
        return settings;
    }

    public ChartSettings getWorkbook() {
        return settings;
    }

    public ChartSettings getFormatSettings() {
        return settings;
    }

    public ChartSettings getLocale() {
        return settings;
    }

    public ChartSettings locale() {
        return settings;
    }

    public ChartSettings getOptions() {
        return settings;
    }

    public ChartSettings getRenderSettings() {
        return settings;
    }

    /**
     * getChartType, getType and getChartKind read the same value, which setChartType or i(int)
     * sets.
     */
    public int getChartType() {
        return chartType;
    }

    public int getType() {
        return chartType;
    }

    public int getChartKind() {
        return chartType;
    }

    public void setChartType(int value) {
        this.chartType = value;
    }

    public int getElevation() {
        return elevation;
    }

    public void setElevation(int value) {
        this.elevation = value;
    }

    public int getRotation() {
        return rotation;
    }

    public void setRotation(int value) {
        this.rotation = value;
    }

    public int getDepthPercent() {
        return depthPercent;
    }

    public int getGap() {
        return gapWidth;
    }

    public int getGapWidth() {
        return gapWidth;
    }

    public void setGapWidth(int value) {
        this.gapWidth = value;
    }

    /**
     * These three and isAutoSize all read autoSize. measureContext() does not return the
     * ImageStream that a(ImageStream) sets.
     */
    public boolean getRenderOptions() {
        return autoSize;
    }

    public boolean getTextOptions() {
        return autoSize;
    }

    public boolean measureContext() {
        return autoSize;
    }

    public boolean isAutoSize() {
        return autoSize;
    }

    public void setAutoSize(boolean value) {
        this.autoSize = value;
    }

    /**
     * hasLegend is set by setHasLegend or by c(boolean).
     */
    public boolean hasLegend() {
        return hasLegend;
    }

    public void setHasLegend(boolean value) {
        this.hasLegend = value;
    }

    public boolean hasDataTable() {
        return hasDataTable;
    }

    public boolean isAutoFit() {
        return autoFit;
    }

    public void setAutoFit(boolean value) {
        this.autoFit = value;
    }

    public boolean isWordWrap() {
        return wordWrap;
    }

    public void setWordWrap(boolean value) {
        this.wordWrap = value;
    }

    public PlotArea getPlotArea() {
        return plot;
    }

    public PlotArea getChartArea() {
        return chartArea;
    }

    public ChartTitleLayout getTitle() {
        return title;
    }

    public ChartDataTable getDataTable() {
        return dataTable;
    }

    /**
     * getChartStrip returns the same data table as getDataTable.
     */
    public ChartDataTable getChartStrip() {
        return dataTable;
    }

    public SeriesBorderTarget u() {
        return floor;
    }

    public SeriesBorderTarget P() {
        return walls;
    }

    public SeriesBorderTarget Q() {
        return sideWall;
    }

    public SeriesBorderTarget R() {
        return backWall;
    }

    /**
     * A null font keeps Calibri 10. Otherwise a new TextFont is built whose style combines the
     * four flags read from the given font.
     */
    public ChartBase(TextFont font, Color background) {
        if (font != null) {
            int style = (font.c() ? TextFont.BOLD : 0) | (font.f() ? TextFont.ITALIC : 0)
                    | (font.j() ? TextFont.UNDERLINE : 0) | (font.l() ? TextFont.STRIKEOUT : 0);
            defaultFont = new TextFont(font.g(), font.h(), style);
        }
        // Only a ClassicChartModel gives its data table a chart; every other model passes null.
        dataTable.setChart(this instanceof ClassicChartModel ? (ClassicChartModel) this : null);
        // A null or empty background keeps white.
        if (background != null && !background.isEmpty()) {
            backgroundColor = background;
        }
    }

    /** Whether dates count from 1904 (Excel's Mac date system) rather than 1900. */
    public boolean isDate1904() {
        return settings.isDate1904();
    }

    public SeriesList B() {
        return seriesList;
    }

    public void a(ImageStream value) {
        this.measureContext = value;
    }

    public EmbeddedContent getSource() {
        return source;
    }

    /**
     * getChartSpace returns the same object as getSource.
     */
    public EmbeddedContent getChartSpace() {
        return source;
    }

    public void a(EmbeddedContent value) {
        this.source = value;
    }

    public void n(boolean value) {
        this.showValues = value;
    }

    public void d(boolean value) {
        this.hasTitle = value;
    }

    public int S() {
        return displayBlanks;
    }

    public void j(int value) {
        this.displayBlanks = value;
    }

    public ChartBase getParent() {
        return parent;
    }

    public void b(ChartBase value) {
        this.parent = value;
    }

    /** The chart's size in pixels. */
    public Size W() {
        return new Size(chartWidth, chartHeight);
    }

    /**
     * The colours of the chart's part: the classic palette from entry 24 on (automatic 6, no first), or the theme's
     * twelve colours with the number of accents automatic series take and the accent the first series takes (the
     * colour style's scheme is not modelled: the accents repeat).
     */
    public void a(Color[] colors, int first, int automatic, Object scheme) {
        // The array is cloned, so later changes to the caller's array do not reach the chart. The
        // scheme argument is not kept.
        seriesColors = colors == null ? new Color[0] : colors.clone();
        firstColor = first;
        autoColors = automatic;
    }

    /** Lays the chart out on the canvas it will be drawn on. */
    public void a(Canvas canvas) throws Exception {
        // The canvas is set before the layout runs, so a layout can read it through getCanvas.
        setCanvas(canvas);
        layout();
    }

    /** Draws the chart on its canvas. */
    public void ar() throws Exception {
        draw();
    }

    /** Works out the places of the chart's parts; the chart models give their own layouts. */
    protected void layout() throws Exception {
        getPlotArea().updateInnerRect();
    }

    /** Draws the chart's parts; the chart models give their own drawing. */
    protected void draw() throws Exception {
        // Without a canvas nothing is drawn.
        if (canvas != null) {
            ChartRenderer.drawPlotArea(canvas, getPlotArea());
        }
    }

    public ChartSettings ao() {
        return settings;
    }

    public boolean V() {
        // V reads the same flag as isDate1904, which both h(boolean) and a(boolean) set.
        return settings.isDate1904();
    }

    public void c(boolean legend) {
        hasLegend = legend;
    }

    public PlotArea k() {
        return chartArea;
    }

    public PlotArea D() {
        return plot;
    }

    public ChartTitleLayout M() {
        return title;
    }

    public ChartTitleLayout z() {
        return title;
    }

    /** The primary category axis. */
    public abstract SeriesOptions g();

    /** The secondary category axis. */
    public abstract SeriesOptions i();

    /** The primary value axis. */
    public abstract SeriesOptions G();

    /** The secondary value axis. */
    public abstract SeriesOptions I();

    /** The series (depth) axis. */
    public abstract SeriesOptions K();

    public abstract LegendLayout m();

    // The options ChartLayoutBuilder sets from the chart part.

    /** The charts drawn inside the chart (its sub-charts). */
    public static final class SubCharts extends java.util.ArrayList<ChartBase> {
        /** Adds a sub-chart. */
        public void a(ChartBase chart) {
            add(chart);
        }
    }

    private final SubCharts subCharts = new SubCharts();
    private int zoom = 100;
    private boolean printing;
    private boolean preview;
    private boolean printable = true;
    private int plotBlanksAs;
    private boolean labelsOverMaximum;
    private boolean roundedCorners;
    private boolean innerPlotLayout;
    private int perspective = 30;
    private int gapDepth = 150;
    private boolean rightAngleAxes = true;
    private int heightPercent = 100;
    private boolean autoScaling = true;
    private float left;
    private float top;

    /** Whether the 3-D chart scales its height automatically (Excel's Autoscale). */
    public boolean isAutoScaled() {
        return autoScaling;
    }

    public SubCharts Z() {
        return subCharts;
    }

    /** Sets the zoom of the chart's sheet in percent. */
    public void b(int value) {
        zoom = value;
    }

    /** Sets whether dates count from 1904. */
    public void h(boolean value) {
        settings.setDate1904(value);
    }

    public void a(boolean date1904) {
        settings.setDate1904(date1904);
    }

    /** Takes the number formats (and date system) of the workbook. */
    public void a(ChartSettings formats) {
        // Only the book and the date system are taken. The given settings object is not kept, so
        // later changes to its date system do not show here.
        settings.book = formats.book;
        settings.setDate1904(formats.isDate1904());
    }

    /** Sets whether the drawing is for a printed page. */
    public void j(boolean value) {
        // j(boolean) sets printing and j(int) sets the blanks display; the overload follows the
        // argument's type.
        printing = value;
    }

    /** Sets whether the drawing is a preview. */
    public void k(boolean value) {
        preview = value;
    }

    /** Sets whether the chart is printed. */
    public void m(boolean value) {
        printable = value;
    }

    /** Sets how blank cells show: 0 as gaps, 1 as zero, 2 spanned by the line. */
    public void q(int value) {
        plotBlanksAs = value;
    }

    /** Sets whether data labels show above the value axis' maximum. */
    public void l(boolean value) {
        labelsOverMaximum = value;
    }

    /** Sets the chart type. */
    public void i(int value) {
        // i(int) sets the chart type, while i(boolean) sets rounded corners.
        setChartType(value);
    }

    public void i(boolean value) {
        roundedCorners = value;
    }

    /** Sets whether the chart shows a data table. */
    public void e(boolean value) {
        // e(boolean) sets the data table flag, while e(int) sets the elevation.
        hasDataTable = value;
    }

    /** Sets whether the layout places the inner plot area. */
    public void f(boolean value) {
        // f(boolean) sets the inner plot layout, while f(int) sets the perspective.
        innerPlotLayout = value;
    }

    /** The 3-D view: rotation, elevation, perspective, depth, gap depth, right angle axes, height, auto scaling. */
    public void d(int value) {
        setRotation(value);
    }

    public void e(int value) {
        setElevation(value);
    }

    public void f(int value) {
        perspective = value;
    }

    public void h(int value) {
        // h(int) sets the depth that getDepthPercent reads.
        depthPercent = value;
    }

    public void a(int value) {
        // a(int) sets the gap depth and a(float) sets the left position, so a(5) reaches this
        // method and a(5f) the other.
        gapDepth = value;
    }

    public void b(boolean value) {
        // b(boolean) sets right angle axes, b(int) the zoom and b(float) the top position.
        rightAngleAxes = value;
    }

    public void c(int value) {
        heightPercent = value;
    }

    public void g(boolean value) {
        autoScaling = value;
    }

    /** Sets the position of a sub-chart in its chart, in pixels. */
    public void a(float value) {
        left = value;
    }

    public void b(float value) {
        top = value;
    }

    /** Sets the size of the chart in pixels. */
    public void o(int value) {
        // o and p set the size that W() returns; W builds a new Size on each call.
        chartWidth = value;
    }

    public void p(int value) {
        chartHeight = value;
    }
}
