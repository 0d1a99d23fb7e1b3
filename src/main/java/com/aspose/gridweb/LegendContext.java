package com.aspose.gridweb;

import com.aspose.gridweb.internal.system.drawing.SizeF;
import com.aspose.gridweb.internal.system.drawing.Rectangle;
import com.aspose.gridweb.internal.system.drawing.TextFont;
import java.util.ArrayList;

/**
 * A chart legend: position (Excel's 0 bottom, 1 corner, 2 top, 3 right, 4 left, 5 not docked), its box, entries,
 * spacing and the switches of its layout.
 */
public class LegendContext extends LayoutContext {
    public boolean manualLayout;
    public boolean simpleLayout;
    private ClassicChartModel chart;
    private LegendLayout plot;
    private EntryList entries = new EntryList(this);
    private PlotArea area;
    /**
     * Starts at 4; position(), getPosition() and setPosition() all read or write this one field.
     */
    private int dock = 4;
    /** The legend's box on the chart (its layout's bounds), as the legend layout places it. */
    public Rectangle position;
    private boolean visible = true;
    private boolean overlay;
    private boolean dirty;
    private boolean multiColumn;
    private boolean compact;
    private int margin = 5;
    private int padding = 2;
    private float symbolSize = 7;
    private int seriesIndex = -1;
    private SizeF customSize = new SizeF(0, 0);
    public boolean flipped;
    /** The legend's box as the legend layout draws it (the same box as position). */
    public Rectangle plotBounds;
    private LabelStyleList labelStyles = new LabelStyleList();
    private LinkedNumberFormat numberFormat;
    private boolean inLayout;
    private SeriesFormatList seriesFormats = new SeriesFormatList();
    private RenderItemList givenEntries = new RenderItemList();

    public ClassicChartModel chart() {
        return chart;
    }

    public LegendLayout plot() {
        return plot;
    }

    public LegendLayout getLayout() {
        return plot;
    }

    public EntryList entries() {
        return entries;
    }

    public PlotArea getArea() {
        return area;
    }

    /** The legend's area: its format and manual layout. */
    public PlotArea getOptions2() {
        return area;
    }

    /** The formats of the legend's entries, by series index. */
    public SeriesFormatList getSeriesFormats() {
        return seriesFormats;
    }

    /** The entries the chart's part gives the legend (c:legendEntry: deleted ones, own formats), by index. */
    public RenderItemList getItems() {
        return givenEntries;
    }

    /** The entries the layout builds for the legend. */
    public RenderItemList getChartItems() {
        return getRenderItems();
    }

    /** The default entry, whose text format the built entries start from. */
    public RenderItem getTextStyle() {
        return getStyleSet();
    }

    public int position() {
        return dock;
    }

    public int getPosition() {
        return dock;
    }

    public void setPosition(int value) {
        this.dock = value;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean value) {
        this.visible = value;
    }

    public boolean isOverlay() {
        return overlay;
    }

    public void setOverlay(boolean value) {
        this.overlay = value;
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean value) {
        this.dirty = value;
    }

    public boolean isMultiColumn() {
        return multiColumn;
    }

    public void setMultiColumn(boolean value) {
        this.multiColumn = value;
    }

    public boolean isCompact() {
        return compact;
    }

    public void setCompact(boolean value) {
        this.compact = value;
    }

    public int margin() {
        return margin;
    }

    public int padding() {
        return padding;
    }

    public void setPadding(int value) {
        this.padding = value;
    }

    public float symbolSize() {
        return symbolSize;
    }

    public int seriesIndex() {
        return seriesIndex;
    }

    public void setSeriesIndex(int value) {
        this.seriesIndex = value;
    }

    public SizeF customSize() {
        return customSize;
    }

    public LegendContext(ClassicChartModel chart) {
        this.chart = chart;
        this.plot = new LegendLayout(chart);
        // position and plotBounds hold the very object plot.bounds holds, so changes to that
        // rectangle show through both. Giving plot.bounds a new Rectangle later would leave them
        // on the old one.
        this.position = plot.bounds;
        this.plotBounds = plot.bounds;
        this.area = new PlotArea(chart);
    }

    /** The height of a legend row: the text height and a little space. */
    public float rowHeight() {
        // With the default 10 pt font the text height is 16 px, so a row is 18 px.
        return plot.minHeight() + 2;
    }

    public float minItemHeight() {
        // The larger of the 7 px symbol and the text height, which is 16 px with a 10 pt font.
        return Math.max(symbolSize, plot.minHeight());
    }

    /** Two rows of items at least, for a group of legend entries. */
    public float minGroupHeight() {
        // With the defaults this is 2 × 16 + 2 = 34 px.
        return 2 * minItemHeight() + padding;
    }

    /** Rebuilds the entries from the chart's series (or the points of a one-series chart). */
    public void refresh() {
        // The old entries are cleared before collecting. The layout's measured content size is
        // dropped so that it is measured again for the new entries.
        entries.clear();
        ArrayList built = entries.collect(seriesIndex, false, false);
        dirty = false;
        plot.clearCache();
        entries.setAll(built);
    }

    public LabelStyleList getLabelStyles() {
        return labelStyles;
    }

    public LinkedNumberFormat getNumberFormat() {
        return numberFormat;
    }

    public void setNumberFormat(LinkedNumberFormat value) {
        this.numberFormat = value;
    }

    public ChartModel getChart() {
        // Throws ClassCastException when the chart is not a ChartModel.
        return (ChartModel) chart;
    }

    /** The legend takes the place Excel gives it unless it was laid out by hand. */
    public boolean isAutoLayout() {
        return !manualLayout;
    }

    public void beginLayout() {
        inLayout = true;
        // A layout pass always starts from an unmeasured content size.
        plot.clearCache();
    }

    public void endLayout() {
        inLayout = false;
    }

    /** The legend's font. */
    public TextFont getScaleX2() {
        return plot.font();
    }

    /** The manual left edge in 1/4000 of the chart width. */
    public float getScaleX() {
        return plot.offsetX();
    }

    public float getScaleY() {
        return plot.offsetY();
    }

    /** The manual left edge in pixels. */
    public float getManualX() {
        // Example: an offset of 1000 on a 400 px wide chart gives 1000 × 400 / 4000 = 100 px.
        return plot.offsetX() * chart.getWidth() / 4000f;
    }

    public float getManualY() {
        // Same as the left edge, but measured against the chart height.
        return plot.offsetY() * chart.getHeight() / 4000f;
    }

    /** The stored size of the legend, in pixels. */
    public com.aspose.gridweb.internal.system.drawing.Size getFixedSize() {
        return plot.defaultSize();
    }

    /** The block the chart title takes at the top of the chart, which a legend in the corner is placed below. */
    public LegendLayout titleBlock() {
        LegendLayout block = new LegendLayout(chart);
        // A hidden title gives an empty rectangle, so the block then has no size.
        Rectangle title = chart.getTitle().isVisible() ? chart.getTitle().getLayout().bounds : new Rectangle();
        // A copy, so the block and the title do not share one rectangle.
        block.origin = new Rectangle(title.getX(), title.getY(), title.getWidth(), title.getHeight());
        return block;
    }
}
