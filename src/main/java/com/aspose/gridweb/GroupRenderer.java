package com.aspose.gridweb;

import com.aspose.gridweb.emfplus.ImageResult;
import com.aspose.gridweb.internal.system.drawing.RectangleF;
import com.aspose.gridweb.internal.system.drawing.drawing2d.GraphicsState;
import com.aspose.gridweb.system.base.io.Stream;

/**
 * The renderer of a group or chart content: it draws the content's shapes as one picture, on a canvas in given
 * bounds or into an image, and tells the sheet, workbook and shape of the content.
 */
public class GroupRenderer extends EmbeddedContent {
    /** Whether the content is drawn with its children changed since they were laid out. */
    boolean dirty;
    /** Whether the text of the content's shapes is fitted to them. */
    boolean autoFit;
    private final EmbeddedContent content;

    GroupRenderer(EmbeddedContent content) {
        super(content.sheet);
        this.content = content;
    }

    @Override
    public DrawingObject getShape() {
        return content.getShape();
    }

    /** The drawing object of the group on its sheet. */
    public DrawingObject getGroupShape() {
        return content.getShape();
    }

    @Override
    public FontTable getWorkbook() {
        return content.getWorkbook();
    }

    /**
     * A table (rows firstRow..lastRow and columns firstColumn..lastColumn of a sheet, seen through its external
     * sheet item) grew or shrank by rowDelta rows: the content may show its data, so it is laid out again.
     */
    public void onRangeResized(SheetContext sheet, int reference, int firstRow, int firstColumn, int lastRow,
            int lastColumn, int rowDelta) {
        // Only a change in the row count lays the content out again; a call with rowDelta 0 leaves
        // the dirty flag as it is.
        if (rowDelta != 0) {
            dirty = true;
        }
    }

    /** Lays the content out again the next time it is drawn (its data may have changed). */
    public void refresh() {
        dirty = true;
    }

    /** Lets the visitor update the formula data of the content's shapes. */
    public void accept(RecordVisitor visitor) {
        content.getShapes().accept(visitor);
    }

    public SheetContext getSheet() {
        return content.sheet;
    }

    /** Draws the chart (ChartLayoutBuilder) on the canvas, scaled into the bounds. */
    public void draw(Canvas canvas, RectangleF bounds) throws Exception {
        // A builder for each call; the finally block closes it even when painting throws.
        ChartLayoutBuilder builder = new ChartLayoutBuilder(null);
        try {
            // The builder gets a rectangle of its own with the same position and size, not the
            // caller's bounds object.
            builder.paintInto(content, canvas, new RectangleF(bounds.getX(), bounds.getY(),
                    bounds.getWidth(), bounds.getHeight()));
        } finally {
            builder.close();
        }
    }

    @Override
    public void render(Stream stream, ImageStream options) throws Exception {
        content.render(stream, options);
    }

    @Override
    public ImageResult renderToImage(boolean fullSize, ImageOptions options) throws Exception {
        return content.renderToImage(fullSize, options);
    }

    private DocumentPart defaultStyle;
    /** The font bases of the chart (binary FBI records): the size its fonts scale from, by font index. */
    final java.util.HashMap<Integer, StyleAttribute> fontBases = new java.util.HashMap<>();

    /** The chart type of the content (Excel's chart type codes). */
    public int getType() {
        return content.F();
    }

    /** Whether the cells of the series' data sources start with a title (the chart has a data range). */
    public boolean isCompact() {
        // && binds tighter than ||, so aH() being true is enough on its own. Otherwise l() must be
        // non-null and non-empty.
        return content.l() != null && !content.l().isEmpty() || content.aH();
    }

    /** The default text format of the chart's texts (the chart area's), made when first asked for. */
    public DocumentPart getDefaultStyle() {
        // Made on the first call; later calls return the same instance.
        if (defaultStyle == null) {
            defaultStyle = new DocumentPart(this);
        }
        return defaultStyle;
    }

    /** The font basis of a workbook font the chart uses, or null when it has none. */
    public StyleAttribute getStyleAttribute(int fontIndex) {
        return fontBases.get(fontIndex);
    }

    @Override
    public ChartPalette getTheme() {
        return content.getTheme();
    }

    // The chart as its calculation (PageLayoutRenderer) records the layout in it: frames, axes, title, series.

    /** Whether the chart's layout was calculated into it. */
    boolean calculated;
    private final BaseStyle chartSpace = new BaseStyle();
    private final BaseStyle chartArea = new BaseStyle();
    private BaseStyle plotArea;
    private final BaseStyle titleFrame = new BaseStyle();
    private final Outline outline = new Outline();
    private final Outline shapeStyle = new Outline();
    /**
     * Field initializers run before the constructor body, so content is still null when O(), N(),
     * P() and Q() are called here.
     */
    private final Shape valueAxis = new Shape(this, O());
    private final Shape categoryAxis = new Shape(this, N());
    private final Shape secondValueAxis = new Shape(this, P());
    private final Shape secondCategoryAxis = new Shape(this, Q());
    private TextElement titleText;

    /** Works the chart's layout out and records it in the chart (positions, automatic scales, formats). */
    public void calculate() throws Exception {
        // Set only after render returns, so a calculation that throws leaves calculated false.
        new PageLayoutRenderer().render(this, false, false);
        calculated = true;
    }

    /** How the chart is drawn: 0 by the workbook's file format, 1 in Excel 2007's style, 2 in the classic style. */
    public int getRenderKind() {
        return aE();
    }

    /** The settings of the chart's workbook. */
    public WorkbookOptions getSettings() {
        return getWorkbook().getSettings();
    }

    public int getChartKind() {
        return F();
    }

    /** The frame of the whole chart (the chart space). */
    public BaseStyle getBorderStyle() {
        return chartSpace;
    }

    /** The chart area. */
    public BaseStyle getFrame() {
        return chartArea;
    }

    /** The plot area, made when first asked for. */
    public BaseStyle getContentFrame() {
        if (plotArea == null) {
            plotArea = new BaseStyle();
        }
        return plotArea;
    }

    /** The plot area, or null when it was never asked for. */
    public BaseStyle getDocumentPart() {
        // Unlike getContentFrame, this never creates the plot area.
        return plotArea;
    }

    /** The frame of the chart title. */
    public BaseStyle getLeaderLineBorder() {
        return titleFrame;
    }

    /** The text of the chart title, or null when the chart has no title. */
    public TextElement getTextElement() {
        // The title text is made on first need, and only while J() is non-null.
        if (J() == null) {
            return null;
        }
        if (titleText == null) {
            titleText = new TextElement(this);
        }
        return titleText;
    }

    /** The border drawn round the turned chart, and the fill and line of an Excel 2016 chart's area. */
    public Outline getOutline() {
        return outline;
    }

    /** The fill and line of an Excel 2016 chart's plot area. */
    public Outline getShapeStyle() {
        return shapeStyle;
    }

    public Shape getPrimaryShape() {
        return valueAxis;
    }

    public Shape getSecondaryShape() {
        return categoryAxis;
    }

    public Shape getTertiaryShape() {
        return secondValueAxis;
    }

    public Shape getQuaternaryShape() {
        return secondCategoryAxis;
    }

    /** The series of the chart. */
    public SeriesList getSeriesList() {
        // Each call builds a new list over this chart.
        return new SeriesList(this);
    }
}
