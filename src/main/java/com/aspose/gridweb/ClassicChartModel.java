package com.aspose.gridweb;

import com.aspose.gridweb.internal.system.drawing.Rectangle;
import com.aspose.gridweb.internal.system.drawing.RectangleF;
import com.aspose.gridweb.internal.system.drawing.Size;
import com.aspose.gridweb.internal.system.drawing.StringFormat;
import com.aspose.gridweb.internal.system.drawing.TextFont;

/**
 * The chart model of the classic chart drawing (ChartLayoutBuilder's old style): category, value and series axes, the
 * data set, legend and the 3-D plot box, laid out by PieLabelLayout and drawn by the axis and series renderers.
 */
public class ClassicChartModel extends ChartBase implements PageChartModel {
    /**
     * This field holds the same Rectangle object as getPlotArea().bounds. setPlotRectangle changes
     * that object in place, so this field follows it.
     */
    public Rectangle plotArea;
    /**
     * This is the same set as chartSet and getChartSet().
     */
    public ChartSet seriesCollection;
    public boolean fixedScale;
    public boolean isRadar;
    private int labelWidthOffset;
    private int reservedHeight;
    private Axis categoryAxis;
    private Axis valueAxis;
    private Axis seriesAxis;
    private Axis secondCategoryAxis;
    private Axis secondValueAxis;
    private ChartSet chartSet = new ChartSet(this);
    private LegendContext legend = new LegendContext(this);
    private PlotArea3D plotFrame = new PlotArea3D();
    private String otherLabel = "Other";
    private int pieRadius;
    private int secondPieRadius;
    private int crossOffset;
    /**
     * The series index starts at -1.
     */
    private int seriesIndex = -1;
    private int direction;
    private boolean compact;
    private ColorSpace colorSpace = ColorSpace.a();
    private StringFormat textFormat = new StringFormat(StringFormat.getGenericDefault());

    public int getLabelWidthOffset() {
        return labelWidthOffset;
    }

    public int getReservedHeight() {
        return reservedHeight;
    }

    public Axis getCategoryAxis() {
        return categoryAxis;
    }

    public Axis getAxisStyle() {
        return categoryAxis;
    }

    public Axis getDateRange() {
        return categoryAxis;
    }

    public Axis getAxis() {
        return categoryAxis;
    }

    public Axis getValueAxis() {
        return valueAxis;
    }

    public Axis getCrossAxis() {
        return valueAxis;
    }

    public Axis getRadarAxis() {
        return valueAxis;
    }

    public Axis getSeriesAxis() {
        return seriesAxis;
    }

    public Axis getSecondCategoryAxis() {
        return secondCategoryAxis;
    }

    public Axis getSecondValueAxis() {
        return secondValueAxis;
    }

    public ChartSet getChartSet() {
        return chartSet;
    }

    public ChartSet getCategoryData() {
        return chartSet;
    }

    public ChartSet getSeriesData() {
        return chartSet;
    }

    public ChartSet getData() {
        return chartSet;
    }

    public ChartSet getDataSource() {
        return chartSet;
    }

    public ChartSet series() {
        return chartSet;
    }

    public ChartSet getNSeries() {
        return chartSet;
    }

    public LegendContext getLegend() {
        return legend;
    }

    public LegendContext legend() {
        return legend;
    }

    public PlotArea3D getPlotFrame() {
        return plotFrame;
    }

    public PlotArea3D getScale() {
        return plotFrame;
    }

    public String getOtherLabel() {
        return otherLabel;
    }

    public int getPieRadius() {
        return pieRadius;
    }

    public int getSecondPieRadius() {
        return secondPieRadius;
    }

    public int getCrossOffset() {
        return crossOffset;
    }

    public int getCrossingIndex() {
        return crossOffset;
    }

    public int getSeriesIndex() {
        return seriesIndex;
    }

    public void setSeriesIndex(int value) {
        this.seriesIndex = value;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int value) {
        this.direction = value;
    }

    public boolean isCompact() {
        return compact;
    }

    public void setCompact(boolean value) {
        this.compact = value;
    }

    public ColorSpace colorSpace() {
        return colorSpace;
    }

    public ClassicChartModel(TextFont font, Color background) {
        super(font, background);
        // The field is bound to the bounds object here. If getPlotArea().bounds is later replaced
        // by another object, this field keeps the old one.
        plotArea = getPlotArea().bounds;
        seriesCollection = chartSet;
        categoryAxis = createAxis(0);
        valueAxis = createAxis(1);
        seriesAxis = createAxis(2);
        // The secondary axes reuse types 0 and 1 and start hidden, like the series axis.
        secondCategoryAxis = createAxis(0);
        secondValueAxis = createAxis(1);
        secondCategoryAxis.setVisible(false);
        secondValueAxis.setVisible(false);
        seriesAxis.setVisible(false);
        // Values sit on tick marks, not between them.
        valueAxis.setBetweenCategories(false);
    }

    /** Makes an axis of this chart; the type is 0 category, 1 value, 2 series. */
    protected Axis createAxis(int type) {
        Axis axis = new Axis();
        axis.setChart(this);
        axis.setAxisType(type);
        return axis;
    }

    public int getWidth() {
        return getChartWidth();
    }

    public int getHeight() {
        return getChartHeight();
    }

    public int width() {
        return getChartWidth();
    }

    public int height() {
        return getChartHeight();
    }

    public int b() {
        return getChartWidth();
    }

    public int c() {
        return getChartHeight();
    }

    public Size layoutSize() {
        return new Size(getChartWidth(), getChartHeight());
    }

    /** The chart's client area: the whole chart less nothing, in pixels. */
    public Rectangle getClientRect() {
        // The client area starts at 0,0 and has the full chart size.
        return new Rectangle(0, 0, getChartWidth(), getChartHeight());
    }

    public Rectangle getPlotBounds() {
        return getPlotArea().bounds;
    }

    public Canvas getMeasureGraphics() {
        return getCanvas();
    }

    public Canvas getGraphics() {
        return getCanvas();
    }

    public boolean getDateSystem() {
        return isDate1904();
    }

    public boolean getDateBase() {
        return isDate1904();
    }

    public boolean getFormatFlags() {
        return isDate1904();
    }

    public boolean isPercentLabels() {
        return isDate1904();
    }

    public ChartSettings getOutputSettings() {
        return getSettings();
    }

    public boolean isBetweenCategories() {
        return categoryAxis.isBetweenCategories();
    }

    public boolean hasDateAxis() {
        return categoryAxis.isDateAxis();
    }

    /** Whether the chart is drawn with bars or columns, whose categories sit between tick marks. */
    public boolean hasBarSeries() {
        for (ChartLayoutContext series : chartSet) {
            // One bar or column series is enough. Only when there is none does the chart's own
            // type decide.
            if (CategoryMatcher.isBarType(series.getChartType()) || CategoryMatcher.isColumnType(series.getChartType())) {
                return true;
            }
        }
        return CategoryMatcher.isBarType(getChartType()) || CategoryMatcher.isColumnType(getChartType());
    }

    public boolean isBarLayout() {
        return hasBarSeries();
    }

    /** Shows or hides the major gridlines of both axes. */
    public void setGridlinesVisible(boolean visible) {
        // Type 1 shows the gridlines and 0 hides them. Showing them leaves the minor gridlines as
        // they were, but hiding also hides the minor ones.
        int type = visible ? 1 : 0;
        categoryAxis.getMajorGridLines().setFormattingType(type);
        valueAxis.getMajorGridLines().setFormattingType(type);
        if (!visible) {
            categoryAxis.getMinorGridLines().setFormattingType(0);
            valueAxis.getMinorGridLines().setFormattingType(0);
        }
    }

    /** Sets the inner plot rectangle; manual when it comes from the chart's stored layout. */
    public void setInnerLayout(boolean manual, float x, float y, float width, float height) {
        getPlotArea().setAutoLayout(!manual);
        // Float values are cut to int, so 10.9 becomes 10.
        getPlotArea().innerBounds = new Rectangle((int) x, (int) y, (int) width, (int) height);
    }

    /** Sets the plot rectangle and the 3-D box in it. */
    public void setPlotRectangle(RectangleF rect) {
        // The existing bounds object is changed in place rather than replaced, so anything holding
        // it, such as plotArea, sees the new values.
        getPlotArea().bounds.setX((int) rect.getX());
        getPlotArea().bounds.setY((int) rect.getY());
        getPlotArea().bounds.setWidth((int) rect.getWidth());
        getPlotArea().bounds.setHeight((int) rect.getHeight());
        // The 3-D box is refitted after the bounds change so it follows the new rectangle.
        calculateLayout();
    }

    /**
     * Fits the 3-D box into the plot rectangle: the depth follows the depth percent of the width, and the front face
     * takes what the oblique projection of the depth leaves.
     */
    public void calculateLayout() {
        Rectangle bounds = getPlotArea().bounds;
        // For example, bounds of 400 by 300 with a depth percent of 100 give 300 * 100 / 400 = 75.
        float depth = Math.min(bounds.getWidth(), bounds.getHeight()) * getDepthPercent() / 400f;
        // Rotation is taken modulo 90, and elevation is clamped to 0 to 90. For example, a
        // rotation of 30 gives dx = 75 * 0.5 = 37.5.
        double rotation = Math.toRadians(getRotation() % 90);
        double elevation = Math.toRadians(Math.max(0, Math.min(90, getElevation())));
        float dx = (float) (depth * Math.sin(rotation));
        float dy = (float) (depth * Math.sin(elevation));
        plotFrame.setLeft(bounds.getX());
        plotFrame.setTop(bounds.getY() + dy);
        // Math.max keeps the front face at 0 or more when the projected depth is larger than the
        // bounds.
        plotFrame.setWidth(Math.max(0, bounds.getWidth() - dx));
        plotFrame.setHeight(Math.max(0, bounds.getHeight() - dy));
        plotFrame.setDepth(depth);
    }

    /** Moves the rectangle in the array back inside the chart, keeping its size where it fits. */
    public void adjustRectangle(RectangleF[] rect) {
        // The array lets the caller see the replacement rectangle in rect[0]. It must have a
        // non-null first element.
        RectangleF r = rect[0];
        // The upper clamp keeps the right edge inside the chart. For example, with a chart 500
        // wide and a rectangle at x 450 and 100 wide, x becomes 400. The outer max(0) wins when
        // the rectangle is wider than the chart.
        float x = Math.max(0, Math.min(r.getX(), getChartWidth() - r.getWidth()));
        float y = Math.max(0, Math.min(r.getY(), getChartHeight() - r.getHeight()));
        // Width and height are cut only when they exceed the chart itself.
        rect[0] = new RectangleF(x, y, Math.min(r.getWidth(), getChartWidth()), Math.min(r.getHeight(), getChartHeight()));
    }

    /** Releases the canvas and series of the model. */
    public void a() {
        // Only the canvas and the series are dropped. Categories, levels and values stay in the
        // set.
        setCanvas(null);
        chartSet.clear();
    }

    public ChartSettings getDisplayOptions() {
        return getSettings();
    }

    public Canvas getRenderContext() {
        return getCanvas();
    }

    public Canvas getTextContext() {
        return getCanvas();
    }

    public boolean hasManualPlotArea() {
        return !getPlotArea().isAutoLayout();
    }

    public boolean isPlotAreaFixed() {
        return !getPlotArea().isAutoLayout();
    }

    public boolean isAxisBetweenCategories() {
        return categoryAxis.isBetweenCategories();
    }

    /** Excel's bubble chart types (15 and the 3-D bubble). */
    public boolean isBubble() {
        return CategoryMatcher.isBubbleType(getChartType());
    }

    /** The palette of the chart's colours, varied from the base palette by the index (0 for the base one). */
    public ChartPalette getPalette(int index) {
        // A new palette is built on every call, so changes made to it do not touch the model.
        ChartPalette palette = new ChartPalette(index);
        palette.setChartColors(seriesColors, firstColor, autoColors);
        return palette;
    }

    /** Detaches the model from the canvas it was drawn on, once it has been built. */
    public void ap() {
        // Unlike a(), this keeps the series.
        setCanvas(null);
    }

    /** The classic layout: title, legend, plot and axes of the 3-D chart or pie. */
    @Override
    protected void layout() throws Exception {
        // The categories are taken as CategoryEntry objects before the labels are laid out, since
        // the label layout reads them from the set.
        getChartSet().takeCategories(B(), true);
        PieLabelLayout.layoutLabels(this);
    }

    /** The chart area is white where its fill is automatic. */
    protected void fillChartArea() {
        // Only an automatic fill is painted white here.
        if (getChartArea().c().isAutomatic()) {
            getCanvas().fillRectangle(new com.aspose.gridweb.internal.system.drawing.SolidBrush(Color.getWhite()), 0,
                    0, getChartWidth(), getChartHeight());
        }
    }

    /** The classic layout draws the chart; PieLayoutBuilder draws the series of a flat pie or doughnut. */
    @Override
    protected void draw() throws Exception {
        // The drawing order is background first, then labels and axes, then series, then the
        // shapes. Each later layer covers the earlier ones.
        fillChartArea();
        PieLabelLayout.drawLabels(this);
        // Series are drawn one by one through PieLayoutBuilder unless CellTypes.b holds for the
        // chart type.
        if (!CellTypes.b(getChartType())) {
            for (ChartLayoutContext series : getChartSet()) {
                PieLayoutBuilder.draw(getCanvas(), getPlotArea().bounds, series);
            }
        }
        // the shapes drawn on the chart, as the builder laid them out
        for (PageElement shape : Y()) {
            shape.paint(getCanvas(), false);
        }
    }

    /** The axes as ChartLayoutBuilder fills them: g() and i() the primary and secondary category axes. */
    public SeriesOptions g() {
        return categoryAxis;
    }

    public SeriesOptions i() {
        return secondCategoryAxis;
    }

    /** G() and I(): the primary and secondary value axes. */
    public SeriesOptions G() {
        return valueAxis;
    }

    public SeriesOptions I() {
        return secondValueAxis;
    }

    /**
     * K() is the series axis.
     */
    public SeriesOptions K() {
        return seriesAxis;
    }

    /**
     * m() and plot() return the same legend box.
     */
    public LegendLayout m() {
        return legend.plot();
    }

    /** The box of the chart's legend. */
    public LegendLayout plot() {
        return legend.plot();
    }

    /** The chart's legend, whose format (symbol size) the legend keys take. */
    public LegendContext legendFormat() {
        return legend;
    }

    /** The string format the chart's labels are measured and drawn with. */
    public StringFormat getTextFormat() {
        return textFormat;
    }

    /** The series of the chart's data at the index. */
    public ChartLayoutContext select(int index) {
        // This throws for an index outside the set's series.
        return getChartSet().get(index);
    }

    /** The nodes of the shapes drawn on a chart, which NodeRenderer styles from the shapes. */
    public static final class ShapeRects extends java.util.ArrayList<PageElement> {
        /** Adds the node of a shape of the node type. */
        public PageElement d(int kind) {
            // Each call adds a new node, so two calls with the same kind add two nodes.
            PageElement node = new PageElement(kind);
            add(node);
            return node;
        }
    }

    private final ShapeRects shapeRects = new ShapeRects();

    /** The nodes of the shapes drawn on the chart. */
    public ShapeRects Y() {
        return shapeRects;
    }

    private final StyleCore textState = new StyleCore(null, this, -1, 0);

    @Override
    public Rectangle getFrameRect() {
        // The frame is the whole client rectangle, starting at 0,0.
        return getClientRect();
    }

    @Override
    public boolean isRotated() {
        // Any non-zero angle counts as rotated.
        return getChartArea().getAngle() != 0;
    }

    @Override
    public LabelArea getLabelArea() {
        // A new LabelArea is built on every call, copying position and angle. The style is
        // assigned by reference, so the area shares it with the chart area.
        LabelArea area = new LabelArea();
        area.bounds = new Rectangle(getChartArea().getX(), getChartArea().getY(), getChartArea().getWidth(),
                getChartArea().getHeight());
        area.setAngle(getChartArea().getAngle());
        area.style = getChartArea().style;
        return area;
    }

    @Override
    public Axis getBaseOptions() {
        return categoryAxis;
    }

    @Override
    public Axis getPrimaryOptions() {
        return valueAxis;
    }

    @Override
    public Axis getSecondaryOptions() {
        return secondValueAxis;
    }

    @Override
    public Axis getOverlay() {
        return secondCategoryAxis;
    }

    @Override
    public SeriesOptions getPrimaryCells() {
        return categoryAxis;
    }

    @Override
    public SeriesOptions getSecondaryCells() {
        return secondCategoryAxis;
    }

    @Override
    public ChartTitleLayout getLabel() {
        return getTitle();
    }

    @Override
    public ChartSet getSeriesSet() {
        return chartSet;
    }

    @Override
    public StyleCore getTextState() {
        return textState;
    }
}
