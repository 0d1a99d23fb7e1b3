package com.aspose.gridweb;

import com.aspose.gridweb.emfplus.ImageResult;
import com.aspose.gridweb.system.base.io.MemoryStream;
import com.aspose.gridweb.system.base.io.Stream;

/**
 * The content of a group or chart object of a sheet: the drawing object that holds it on the sheet, the shapes in
 * it (a drawing collection of its own) and how it is drawn (as one picture of its shapes). A chart's content is
 * also the chart part ChartLayoutBuilder builds the chart from: series, chart groups, axes, title, legend, formats.
 */
public class EmbeddedContent {

    /** The default text format of the content's shapes (null: the theme's minor font). */
    static final class Defaults {
        TextFormat textFormat;
    }

    /** Whether the content is drawn at its own size (it then ignores its rotation). */
    boolean autoSize;
    boolean locked;
    final Defaults defaults = new Defaults();
    final SheetContext sheet;
    private final EmbeddedNodeHolder holder;
    private final ShapeCollection shapes;
    private GroupRenderer renderer;
    private ThemeColorOverrideList colorOverrides;
    /**
     * getThemeSource() and getTheme() both return this one instance.
     */
    private final ChartPalette theme = new ChartPalette(0);

    public EmbeddedContent(SheetContext sheet) {
        this.sheet = sheet;
        this.holder = new EmbeddedNodeHolder(this);
        // A null sheet gives the shape collection a null workbook.
        this.shapes = new ShapeCollection(sheet == null ? null : sheet.getWorkbook(), sheet, null, this, 0);
        // The workbook is read once, here. getWorkbook() asks the sheet again on every call. A
        // null sheet leaves both null.
        this.d = sheet == null ? null : sheet.getWorkbook();
    }

    public EmbeddedNodeHolder getHolder() {
        return holder;
    }

    /** The drawing object that gives the content its place and size (width and height in pixels). */
    public DrawingObject getData() {
        return holder;
    }

    /** The drawing object of the content on the sheet. */
    public DrawingObject getShape() {
        return holder;
    }

    /** The shapes in the content. */
    ShapeCollection getShapes() {
        return shapes;
    }

    public FontTable getWorkbook() {
        return sheet == null ? null : sheet.getWorkbook();
    }

    /** The renderer of the content (the content itself when it is one). */
    GroupRenderer getRenderer() {
        // A content that is itself a GroupRenderer returns itself, so no second renderer wraps it.
        if (this instanceof GroupRenderer) {
            return (GroupRenderer) this;
        }
        // The renderer is made on first use and kept, and the title made by T() is bound to this
        // same renderer.
        if (renderer == null) {
            renderer = new GroupRenderer(this);
        }
        return renderer;
    }

    /**
     * Only the group settings and the shapes are copied, and the chart fields keep their own
     * values. The text format is taken by reference, so both contents share one object.
     */
    public void copyFrom(EmbeddedContent source, CopyOptions options) throws Exception {
        autoSize = source.autoSize;
        locked = source.locked;
        defaults.textFormat = source.defaults.textFormat;
        shapes.copyFrom(source.shapes, options);
    }

    public boolean usesRow(int row) {
        return shapes.usesRow(row);
    }

    public void shiftRows(int row) {
        shapes.shiftRows(row);
    }

    public void applyFilter(FilterContext context) {
        shapes.applyFilter(context);
    }

    /** Adds the fonts of the content's shape texts to the workbook's fonts. */
    public void updateFonts(java.util.List<FontInfo> fonts) {
        // One font is appended for each shape that has rich text. Shapes without it add nothing,
        // and repeated fonts are not removed.
        for (int i = 0; i < shapes.getCount(); i++) {
            DrawingObject shape = shapes.getShape(i);
            if (shape.richText != null) {
                fonts.add(shape.richText.getFont());
            }
        }
    }

    /** Draws the chart (ChartLayoutBuilder) into the stream as an image of the holder's size. */
    public void render(Stream stream, ImageStream options) throws Exception {
        ChartLayoutBuilder builder = new ChartLayoutBuilder(options);
        // The builder is closed even when drawing throws.
        try {
            builder.renderTo(stream, this);
        } finally {
            builder.close();
        }
    }

    /** The chart (ChartLayoutBuilder) as an image of the holder's size. */
    public ImageResult renderToImage(boolean fullSize, ImageOptions options) throws Exception {
        ChartLayoutBuilder builder = new ChartLayoutBuilder(null);
        try {
            return builder.createImage(this);
        } finally {
            builder.close();
        }
    }

    /** Writes the content as an image in the format to the stream. */
    public void save(MemoryStream stream, ColorSpace format) throws Exception {
        // Only the format is set on the options. Everything else keeps the ImageStream defaults.
        ImageStream options = new ImageStream();
        options.setFormat(format);
        render(stream, options);
    }

    /** The colour overrides of the chart's colour style (null: the automatic colours hold). */
    public ThemeColorOverrideList getColorOverrides() {
        return colorOverrides;
    }

    /** The theme the chart's scheme colours resolve against (Office's default theme). */
    public ChartPalette getThemeSource() {
        return theme;
    }

    /** The theme of the content: its colours and fonts. */
    public ChartPalette getTheme() {
        return theme;
    }

    // The content as the source of a chart (c:chartSpace) that ChartLayoutBuilder reads; Excel's defaults until set.

    /** The workbook of the chart. */
    final FontTable d;
    /** The next drawing of the chart (and of its shapes and sub-charts) is for a printed page. */
    public boolean q;
    /** The next drawing of the chart is a preview. */
    public boolean r;
    /** Whether the chart is drawn at a size of its own (d() by e() pixels) rather than its shape's. */
    public boolean g;
    /** The chart groups (a chart type on an axis pair each). */
    final ItemCollection<ChartGroup> k = new ItemCollection<>();
    final ItemCollection<HyperlinkTarget> series = new ItemCollection<>();
    int chartType = 14;
    String dataRange;
    int styleMode;
    boolean autoRanges;
    int style = 2;
    int displayBlanks;
    boolean plotVisibleOnly = true;
    boolean showLabelsOverMax;
    boolean roundedCorners;
    boolean hasDataTable;
    boolean hasLegend = true;
    boolean autoTitleDeleted;
    boolean fromBinary;
    int plotAreaFlags;
    int width;
    int height;
    DocumentPart title;
    final LegendSpec legend = new LegendSpec();
    final LabelElement chartArea = new LabelElement();
    final PlotAreaSpec plotArea = new PlotAreaSpec();
    final AxisSpec categoryAxis = AxisSpec.create("catAx", true);
    final AxisSpec valueAxis = AxisSpec.create("valAx", true);
    final AxisSpec secondCategoryAxis = AxisSpec.create("catAx", false);
    final AxisSpec secondValueAxis = AxisSpec.create("valAx", false);
    final AxisSpec seriesAxis = AxisSpec.create("serAx", true);
    SeriesBorderSpec floor;
    SeriesBorderSpec walls;
    SeriesBorderSpec sideWall;
    SeriesBorderSpec backWall;
    int rotation = 20;
    int elevation = 15;
    int perspective = 30;
    int depthPercent = 100;
    int gapDepth = 150;
    int heightPercent = 100;
    boolean rightAngleAxes = true;
    boolean autoScaling = true;
    Palette palette;
    final ChartColorStyle colorStyle = new ChartColorStyle();
    ChartStyleSpec chartStyle;

    /** The chart's shape (its size in pixels). */
    public DrawingObject c() {
        return getShape();
    }

    /** The chart's drawing object on its sheet. */
    public DrawingObject A() {
        return getShape();
    }

    /** The holder of the chart on its sheet. */
    public EmbeddedNodeHolder B() {
        return getHolder();
    }

    /** The workbook of the chart. */
    public FontTable z() {
        return getWorkbook();
    }

    /** The shapes drawn on the chart. */
    public DrawingCollection C() {
        return shapes;
    }

    public DrawingCollection D() {
        return shapes;
    }

    /** The chart type (Excel's chart type codes: 14 clustered column). */
    public int F() {
        return chartType;
    }

    public ItemCollection<ChartGroup> G() {
        return k;
    }

    /** The series. */
    public ItemCollection<HyperlinkTarget> H() {
        return series;
    }

    /** The series of the chart part, to find by index. */
    public HyperlinkTargetList getHyperlinkTargets() {
        // Each call wraps the same series collection in a new list, so changes through it reach
        // the series.
        return new HyperlinkTargetList(this, series);
    }

    /** The chart's title, made when first asked for. */
    public LabelElement I() {
        return T();
    }

    /** The chart's title, or null. */
    public LabelElement J() {
        return title;
    }

    public DocumentPart T() {
        // U() and J() return null until this first call makes the title.
        if (title == null) {
            title = new DocumentPart(getRenderer());
        }
        return title;
    }

    public DocumentPart U() {
        return title;
    }

    /** The plot area. */
    public PlotAreaSpec L() {
        return plotArea;
    }

    /** The chart area (its frame and its default text, in the workbook's standard font unless set). */
    public LabelElement M() {
        // The chart area font is made on first access from the workbook's standard font. Once
        // made, it is kept.
        if (chartArea.font == null) {
            chartArea.font = new FontInfo(getWorkbook(), null, true);
        }
        return chartArea;
    }

    /** The primary category axis. */
    public AxisSpec N() {
        return categoryAxis;
    }

    /** The primary value axis. */
    public AxisSpec O() {
        return valueAxis;
    }

    /** The secondary value axis. */
    public AxisSpec P() {
        return secondValueAxis;
    }

    /** The secondary category axis. */
    public AxisSpec Q() {
        return secondCategoryAxis;
    }

    /** The series (depth) axis. */
    public AxisSpec R() {
        return seriesAxis;
    }

    public LegendSpec V() {
        return legend;
    }

    /** Whether the chart shows its title (an automatic title is not deleted). */
    public boolean X() {
        // A chart shows its title unless the automatic title was deleted.
        return !autoTitleDeleted;
    }

    public boolean Y() {
        return hasDataTable;
    }

    public boolean Z() {
        return hasLegend;
    }

    /** The chart style (1 to 48). */
    public int a() {
        return style;
    }

    /** How the chart is drawn: 0 by the workbook's file format, 1 in Excel 2007's style, 2 in the classic style. */
    public int aE() {
        return styleMode;
    }

    /** Whether the series were made from the data range automatically. */
    public boolean aH() {
        return autoRanges;
    }

    /** The theme of the chart: its own, else the workbook's. */
    public Palette aI() {
        // The palette is resolved on the first call and kept. With no workbook or no document it
        // is a new default Palette.
        if (palette == null) {
            FontTable book = getWorkbook();
            palette = book == null || book.getDocument() == null ? new Palette()
                    : book.getDocument().getContext().getPalette();
        }
        return palette;
    }

    public ChartColorStyle aJ() {
        return colorStyle;
    }

    /** The chart style part, made when first asked for. */
    public ChartStyleSpec aK() {
        // ax() reports whether this method has made the style part yet.
        if (chartStyle == null) {
            chartStyle = new ChartStyleSpec();
        }
        return chartStyle;
    }

    /** Whether the chart has a chart style part. */
    public boolean ax() {
        return chartStyle != null;
    }

    /** The 3-D view: rotation, elevation, perspective, depth, gap depth, height, right angle axes, auto scaling. */
    public int ab() {
        return rotation;
    }

    public int aa() {
        return elevation;
    }

    public int ar() {
        return perspective;
    }

    public int aq() {
        return depthPercent;
    }

    public int at() {
        return gapDepth;
    }

    public int ay() {
        return heightPercent;
    }

    public boolean as() {
        return rightAngleAxes;
    }

    public boolean au() {
        return autoScaling;
    }

    /** The floor, made when first asked for. */
    public SeriesBorderSpec ad() {
        // ad() makes the floor and af() never does, so af() tells whether a floor was set. The
        // walls pairs follow the same rule.
        if (floor == null) {
            floor = new SeriesBorderSpec();
        }
        return floor;
    }

    /** The floor, or null. */
    public SeriesBorderSpec af() {
        return floor;
    }

    /** The walls, made when first asked for. */
    public SeriesBorderSpec ag() {
        if (walls == null) {
            walls = new SeriesBorderSpec();
        }
        return walls;
    }

    /** The walls, or null. */
    public SeriesBorderSpec aj() {
        return walls;
    }

    /** The side wall, made when first asked for. */
    public SeriesBorderSpec ah() {
        if (sideWall == null) {
            sideWall = new SeriesBorderSpec();
        }
        return sideWall;
    }

    /** The side wall, or null. */
    public SeriesBorderSpec ak() {
        return sideWall;
    }

    /** The back wall, made when first asked for. */
    public SeriesBorderSpec ai() {
        if (backWall == null) {
            backWall = new SeriesBorderSpec();
        }
        return backWall;
    }

    /** The back wall, or null. */
    public SeriesBorderSpec am() {
        return backWall;
    }

    /** The width of the chart when it is drawn at a size of its own. */
    public int d() {
        return width;
    }

    public int e() {
        return height;
    }

    /** The chart's data range (Sheet1!A1:C5), or null. */
    public String l() {
        return dataRange;
    }

    /** The flags of the plot area's position in a binary chart (0x18: placed by hand). */
    public int r() {
        return plotAreaFlags;
    }

    /** How blank cells show: 0 as gaps, 1 as zero, 2 spanned by the line. */
    public int s() {
        return displayBlanks;
    }

    /** Whether only the visible cells are plotted. */
    public boolean t() {
        return plotVisibleOnly;
    }

    /** Whether data labels show above the value axis' maximum. */
    public boolean u() {
        return showLabelsOverMax;
    }

    public boolean v() {
        return roundedCorners;
    }

    /** Whether the chart was read from a binary (.xls) file. */
    public boolean x() {
        return fromBinary;
    }

    /**
     * Makes a series of each column of the data range (of each row when the range is wider than tall), in the
     * chart's type; the first cells name the series when they hold text.
     */
    public void q() {
        SharedFormula range = new SharedFormula(this, dataRange);
        CellArea area = range.q();
        // A range that gives no area adds neither a group nor any series.
        if (area == null) {
            return;
        }
        int bang = range.b.lastIndexOf('!');
        // The prefix keeps the '!', so "Sheet1!A1:C5" gives "Sheet1!" and each series reference
        // stays on that sheet. Taking the last '!' keeps a quoted sheet name that itself holds a
        // '!' whole. With no '!' the references carry no sheet name.
        String sheetName = bang < 0 ? "" : range.b.substring(0, bang + 1);
        // Ties go to columns: A1:C5 spans 4 rows and 2 columns, so it gives 3 series by column,
        // and a square range such as A1:C3 also gives series by column.
        boolean byColumns = area.lastRow - area.firstRow >= area.lastColumn - area.firstColumn;
        // A group is added only when the chart has none. Every new series joins the first group,
        // so an existing group keeps its own type.
        if (k.isEmpty()) {
            ChartGroup group = new ChartGroup();
            group.type = chartType;
            k.add(group);
        }
        // Both bounds are inclusive, so a one-column range still gives one series.
        for (int i = byColumns ? area.firstColumn : area.firstRow; i <= (byColumns ? area.lastColumn : area.lastRow); i++) {
            String reference = sheetName + (byColumns ? SharedFormula.area(area.firstRow, i, area.lastRow, i)
                    : SharedFormula.area(i, area.firstColumn, i, area.lastColumn));
            HyperlinkTarget item = new HyperlinkTarget(this, series);
            // The index is the series count before the add, so new series number on after any
            // series already there. Calling q() again appends a second set rather than replacing
            // the first.
            item.index = series.size();
            item.type = chartType;
            item.group = k.get(0);
            // Values and e get separate formula objects over the same reference, so o() clears
            // each one's read values on its own.
            item.values = new SharedFormula(this, reference);
            item.e = new SharedFormula(this, reference);
            series.add(item);
        }
    }

    /** Forgets the values the series' data sources read for the last drawing. */
    public void o() {
        for (HyperlinkTarget item : series) {
            // Categories and bubble sizes may be unset, and null sources are skipped.
            for (SharedFormula source : new SharedFormula[] {item.e, item.values, item.categories, item.bubbleSizes}) {
                if (source != null) {
                    source.b(null);
                }
            }
        }
    }
}
