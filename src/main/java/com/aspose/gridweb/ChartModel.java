package com.aspose.gridweb;

import com.aspose.gridweb.internal.system.drawing.Rectangle;
import com.aspose.gridweb.internal.system.drawing.RectangleF;
import com.aspose.gridweb.internal.system.drawing.Size;
import com.aspose.gridweb.internal.system.drawing.TextFont;

/**
 * The chart model of the chart drawing in Excel 2007's style (ChartLayoutBuilder's new style): primary, secondary
 * and series axes, the series collection, chart style and the layout state of its 2-D and 3-D layouts.
 */
public class ChartModel extends ClassicChartModel implements PageSize {
    /**
     * Layout state kept in public fields, read and written directly; of these, setPlotBounds
     * writes plotX and plotWidth and layout() sets layoutDone.
     */
    public boolean areaAdjusted;
    public int areaX;
    public int areaY;
    public int areaWidth;
    public int areaHeight;
    public Axis combinedAxis;
    public double combinedMax;
    public double combinedMin;
    public Rectangle contentBounds = new Rectangle();
    public Rectangle legendBounds = new Rectangle();
    public PlotLayout layout = new PlotLayout();
    public PlotLayout layoutInfo = new PlotLayout();
    public boolean layoutComputed;
    public boolean layoutDone;
    public CellCollection primaryCollection;
    public AxisContext referenceAxis;
    public boolean suppressLabelMargin;
    public boolean swapAxes;
    public boolean useCombinedRange;
    public int plotX;
    public int plotY;
    public int plotLeft;
    public int plotWidth;
    public int plotHeight;
    /**
     * Field initialisers run after ClassicChartModel's constructor returns, so any overridden
     * method that constructor calls sees these fields still unset.
     */
    private CellCollection cells = new CellCollection(this);
    private CategoryGroup categoryTree = new CategoryGroup();
    /**
     * The plot layout is made with the legend the base gives once its constructor has run.
     */
    private PlotLayout plotLayout = new PlotLayout(getLegend());
    private MarkerStyle symbolStyle = new MarkerStyle();
    private PlotLayout innerPlotLayout = new PlotLayout();
    private int style = 2;
    private int baseSize;
    private int distanceSize;
    private int overlapSize;
    private boolean hasAxes = true;
    private boolean categoryGap = true;
    private boolean chartStrip;
    private boolean areaExpandable = true;
    private boolean displayBlanksAsGap = true;
    private boolean frozen;
    private boolean plotVisibleOnly = true;
    private boolean usesCellStyles;
    private float scaleFactor = 1;

    /**
     * getCells, getSeries, getSeriesCollection, getSeriesList, getDataSeries, getRanges and
     * getSeriesFormat all give this one collection.
     */
    public CellCollection getCells() {
        return cells;
    }

    public CellCollection getSeries() {
        return cells;
    }

    public CellCollection getSeriesCollection() {
        return cells;
    }

    public CellCollection getSeriesList() {
        return cells;
    }

    public CellCollection getDataSeries() {
        return cells;
    }

    public CategoryGroup getCategoryTree() {
        return categoryTree;
    }

    /**
     * getPlotLayout, getAxisLayout, getActiveLayout and getDefaultLayout give the same object;
     * getInnerPlotLayout and the public layout fields are other ones.
     */
    public PlotLayout getPlotLayout() {
        return plotLayout;
    }

    public PlotLayout getAxisLayout() {
        return plotLayout;
    }

    public PlotLayout getActiveLayout() {
        return plotLayout;
    }

    public PlotLayout getDefaultLayout() {
        return plotLayout;
    }

    public MarkerStyle getSymbolStyle() {
        return symbolStyle;
    }

    public PlotLayout getInnerPlotLayout() {
        return innerPlotLayout;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int value) {
        this.style = value;
    }

    public int getMaxWidth() {
        return getChartWidth();
    }

    public int getMaxHeight() {
        return getChartHeight();
    }

    public int getBaseSize() {
        return baseSize;
    }

    public void setBaseSize(int value) {
        this.baseSize = value;
    }

    public void setDistanceSize(int value) {
        this.distanceSize = value;
    }

    public void setOverlapSize(int value) {
        this.overlapSize = value;
    }

    public void setHasAxes(boolean value) {
        this.hasAxes = value;
    }

    public boolean hasCategoryGap() {
        return categoryGap;
    }

    public boolean hasChartStrip() {
        return chartStrip;
    }

    public boolean isAreaExpandable() {
        return areaExpandable;
    }

    public boolean isDisplayBlanksAsGap() {
        return displayBlanksAsGap;
    }

    public boolean isFrozen() {
        return frozen;
    }

    public boolean isPlotVisibleOnly() {
        return plotVisibleOnly;
    }

    public boolean usesCellStyles() {
        return usesCellStyles;
    }

    public float getScaleFactor() {
        return scaleFactor;
    }

    public ChartModel(TextFont font, Color background) {
        super(font, background);
    }

    @Override
    protected Axis createAxis(int type) {
        // Must not read this class's fields: if the base constructor makes the axes, they are
        // still unset.
        AxisContext axis = new AxisContext();
        axis.setChart(this);
        axis.setAxisType(type);
        return axis;
    }

    @Override
    public AxisContext getCategoryAxis() {
        // The cast holds for axes made by createAxis, which always gives an AxisContext.
        return (AxisContext) super.getCategoryAxis();
    }

    @Override
    public AxisContext getValueAxis() {
        return (AxisContext) super.getValueAxis();
    }

    @Override
    public AxisContext getSeriesAxis() {
        return (AxisContext) super.getSeriesAxis();
    }

    @Override
    public AxisContext getSecondCategoryAxis() {
        return (AxisContext) super.getSecondCategoryAxis();
    }

    @Override
    public AxisContext getSecondValueAxis() {
        return (AxisContext) super.getSecondValueAxis();
    }

    public AxisContext getPrimaryCategoryAxis() {
        return getCategoryAxis();
    }

    public AxisContext getPrimaryValueAxis() {
        return getValueAxis();
    }

    public AxisContext getSecondaryCategoryAxis() {
        return getSecondCategoryAxis();
    }

    public AxisContext getSecondaryValueAxis() {
        return getSecondValueAxis();
    }

    /** The 3-D chart's category axis. */
    public AxisContext getPrimaryAxis() {
        return getCategoryAxis();
    }

    /** The 3-D chart's value axis. */
    public AxisContext getSecondaryAxis() {
        return getValueAxis();
    }

    /** The 3-D chart's series (depth) axis. */
    public AxisContext getAuxAxis() {
        return getSeriesAxis();
    }

    public AxisContext getXAxis() {
        return getCategoryAxis();
    }

    public AxisContext getYAxis() {
        return getValueAxis();
    }

    public AxisContext getSecondaryXAxis() {
        return getSecondCategoryAxis();
    }

    public AxisContext getSecondaryYAxis() {
        return getSecondValueAxis();
    }

    public AxisContext getCategoryAxisModel() {
        return getCategoryAxis();
    }

    public AxisContext getSecondaryCategoryAxisModel() {
        return getSecondCategoryAxis();
    }

    public AxisContext getValueAxisModel() {
        return getValueAxis();
    }

    public AxisContext getBaseOptions() {
        return getCategoryAxis();
    }

    public AxisContext getPrimaryOptions() {
        return getValueAxis();
    }

    public AxisContext getSecondaryOptions() {
        return getSecondValueAxis();
    }

    public AxisContext getOverlayOptions() {
        return getSecondCategoryAxis();
    }

    public SeriesOptions getSeriesOptions() {
        return getCategoryAxis();
    }

    public ChartTitleLayout getTitleLayout() {
        return getTitle();
    }

    public PlotArea getPlotInfo() {
        return getPlotArea();
    }

    public PlotArea getLayoutBlock() {
        return getPlotArea();
    }

    public PlotArea getChartAreaBounds() {
        return getChartArea();
    }

    public LegendContext getLegendArea() {
        return getLegend();
    }

    /** The chart part the model was built from. */
    public EmbeddedContent getChart() {
        return getSource();
    }

    /** The series by axis group: getPrimary() and getSecondary() give those on each. */
    public CellCollection getAxisGroups() {
        return getSeriesCollection();
    }

    /** The legend block drawn with the plot (its layout state and entries). */
    public LegendContext getChartBlock() {
        return getLegend();
    }

    /** The canvas the chart is drawn on (a chart graphics: the bitmap canvas the chart is made for). */
    @Override
    public ChartGraphics getCanvas() {
        // Needs the canvas to be a ChartGraphics; after aq() it gives null.
        return (ChartGraphics) super.getCanvas();
    }

    /** The data ranges of the series: the rows that name them and the columns of their categories. */
    public CellCollection getRanges() {
        return getCells();
    }

    /** The texts of the legend's entries. */
    public ValueCellList getValues() {
        return getLegend().getRenderItems();
    }

    public ChartModel getSourceChart() {
        return this;
    }

    public ChartSettings getChartOptions() {
        return getSettings();
    }

    public ChartSettings getWorkbookSettings() {
        return getSettings();
    }

    /** The date system flag the label formats use. */
    public boolean getFormatOptions() {
        return isDate1904();
    }

    public int getAxisType() {
        return getCategoryAxis().getCategoryType();
    }

    /** The whole chart in pixels. */
    public Rectangle getBounds() {
        // A new rectangle each call, at the origin: changing it does not change the chart's size.
        return new Rectangle(0, 0, getChartWidth(), getChartHeight());
    }

    public Rectangle getChartRect() {
        return getBounds();
    }

    public Rectangle getChartBounds() {
        return getBounds();
    }

    public Size getPageSize() {
        return new Size(getChartWidth(), getChartHeight());
    }

    public int getTotalWidth() {
        return getChartWidth();
    }

    public int getTotalHeight() {
        return getChartHeight();
    }

    public float getPlotHeight() {
        return getPlotArea().getHeight();
    }

    public int getPlotWidth() {
        return getPlotArea().getWidth();
    }

    public boolean hasLayout() {
        return !getPlotArea().isAutoLayout();
    }

    public boolean isAutoLayout() {
        return getPlotArea().isAutoLayout();
    }

    public boolean isLayoutDone() {
        return layoutDone;
    }

    /** Whether the chart is drawn turned (as isRotated()). */
    public boolean isInverted() {
        return isRotated();
    }

    /** Radar charts (57 to 59) lay out round the centre. */
    public boolean isPolarChart() {
        // Both ends count: 57, 58 and 59.
        return getChartType() >= 57 && getChartType() <= 59;
    }

    /** Types outside the common categories: stock, surface and the newer Excel charts. */
    public boolean isSpecialType() {
        return getChartType() >= 65;
    }

    /** Whether the chart shows its axes (a 3-D pie has none, as setHasAxes tells of a flat one); its legend stays. */
    public void setLegendShown(boolean shown) {
        setHasAxes(shown);
    }

    public void setPlotBounds(int x, int y, int width, int height) {
        // plotArea becomes the very rectangle the plot area's bounds hold, so changes to one show
        // in the other until either is replaced. For setPlotBounds(10, 20, 300, 200), plotX is 10
        // and plotWidth 300; plotY and plotHeight are left as they were.
        getPlotArea().bounds = new Rectangle(x, y, width, height);
        plotArea = getPlotArea().bounds;
        // the left and width the axis labels widen (and clampToBounds fits in the chart) start at the plot's
        plotX = x;
        plotWidth = width;
    }

    public void setPlotRegion(RectangleF region) {
        // The casts cut off the fractions: 10.7 becomes 10 and a width of 99.9 becomes 99.
        setPlotBounds((int) region.getX(), (int) region.getY(), (int) region.getWidth(), (int) region.getHeight());
    }

    /** Moves the rectangle from plot coordinates into chart coordinates. */
    public void toChartCoordinates(RectangleF[] rect) {
        // Only rect[0] is read; it is replaced with a new rectangle, leaving the old one
        // unchanged. With the plot at (50, 40), (5, 5, 20, 10) becomes (55, 45, 20, 10); the size
        // stays.
        RectangleF r = rect[0];
        rect[0] = new RectangleF(r.getX() + getPlotArea().getX(), r.getY() + getPlotArea().getY(), r.getWidth(),
                r.getHeight());
    }

    /** Detaches the model from the canvas it was drawn on, once it has been built. */
    public void aq() {
        // After this getCanvas() gives null.
        setCanvas(null);
    }

    /** 3-D charts lay out as a box (ChartLayoutHelper); flat ones through ChartLayout and AxisLabelLayout. */
    private boolean is3D() {
        int t = getChartType();
        // For example 3, 45 and 69 or above lay out in 3-D; 1, 6 and 44 do not.
        return t >= 3 && t <= 5 || t >= 9 && t <= 11 || t >= 17 && t <= 34 || t == 43 || t == 45 || t == 48
                || t >= 50 && t <= 56 || t >= 69;
    }

    @Override
    protected void layout() throws Exception {
        getChartSet().takeCategories(B(), false);
        // the plot area spans the chart until the layout places it (a legend of points is placed inside it)
        getPlotArea().bounds = getBounds();
        if (is3D()) {
            ChartLayoutHelper.layoutChart(this);
        } else {
            ChartLayout.layoutCells(this);
        }
        // Set only once the layout returns; if it throws, layoutDone stays as it was.
        layoutDone = true;
    }

    /**
     * The chart on its chart area (white unless formatted otherwise): 3-D charts draw their title themselves, flat
     * ones are drawn under their title.
     */
    @Override
    protected void draw() throws Exception {
        // The area is filled first, so the frame and the chart are drawn over it.
        fillChartArea();
        PlotArea area = getChartArea();
        // the frame's right and bottom lines inside the image
        area.bounds = new Rectangle(0, 0, getChartWidth() - 1, getChartHeight() - 1);
        // For a 400 by 300 chart the frame is (0, 0, 399, 299): its right and bottom lines fall on
        // the last pixel column and row.
        ChartRenderer.drawPlotArea(getCanvas(), area);
        if (is3D()) {
            ChartLayoutHelper.renderChart(this);
        } else {
            getTitle().draw(getCanvas());
            AxisLabelLayout.renderChart(this);
        }
        // the shapes drawn on the chart, as the builder laid them out
        for (LayoutElement shape : af()) {
            shape.render(getCanvas(), false);
        }
    }

    /** The layouts of the shapes drawn on a chart. */
    public static final class ShapeLayouts extends java.util.ArrayList<LayoutElement> {
        /** Adds the layout of a shape of the kind. */
        public LayoutElement d(int kind) {
            // The new layout is added at the end and given back for the caller to fill; the list's
            // order is the order the shapes are drawn in.
            LayoutElement element = new LayoutElement(kind);
            add(element);
            return element;
        }
    }

    private final ShapeLayouts shapeLayouts = new ShapeLayouts();

    /** The layouts of the shapes drawn on the chart. */
    public ShapeLayouts af() {
        return shapeLayouts;
    }

    /** The plot area. */
    public PlotArea getPlot() {
        return getPlotArea();
    }

    /** The chart's text style (as getTextState()). */
    public StyleCore getTextStyle() {
        return getTextState();
    }

    /** The series of the chart model. */
    public CellCollection getSeriesFormat() {
        return getCells();
    }

    /** The format of the chart area. */
    public SeriesFormat getFormat() {
        return getChartArea().getFormat();
    }

    /** The format of the plot area. */
    public SeriesFormat getShapeFormat() {
        return getPlotArea().getFormat();
    }
}
