package com.aspose.gridweb;

import com.aspose.gridweb.emfplus.Pen;
import com.aspose.gridweb.internal.system.drawing.PointF;
import com.aspose.gridweb.internal.system.drawing.RectangleF;
import com.aspose.gridweb.internal.system.drawing.SolidBrush;
import com.aspose.gridweb.internal.system.drawing.StringFormat;
import com.aspose.gridweb.internal.system.drawing.TextFont;
import com.aspose.gridweb.internal.system.drawing.drawing2d.GraphicsState;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * A page of a rendered sheet: its sheet, the cells of its plan, the paper and margins (inches) and the drawing of
 * the cells (fills, gridlines, values) in page pixels at 96 dpi; the links and bookmarks the page holds. Also the
 * font substitution of measured text.
 */
public class LineUtils {
    /** Page pixels per inch: the unit pages are drawn in. */
    public static final float DPI = 96.0F;

    /** The margins of a page in inches. */
    public static class Margins {
        public double top;
        public double bottom;
        public double left;
        public double right;
    }

    /** The paper of a page and its margins, in inches. */
    public static class PageSetup {
        public final Margins margins = new Margins();
        public double paperWidth;
        public double paperHeight;
    }

    public final Worksheet sheet;
    public final PageSetup pageSetup = new PageSetup();
    /** The size of the page in inches. */
    public double width;
    public double height;
    /** Whether the page keeps its colours when its sheet prints in black and white. */
    public boolean keepColor;
    public PageChecksum checksum;
    /** The layout the page was last asked for (margins, paper and scale), or null. */
    public LayoutInfo layoutInfo;
    /** Links to the cells they resolve to, of the whole document. */
    public HashMap resolvedLinks;
    /** The bookmarks of the document (keys) whose places are looked for on the pages. */
    public HashMap hiddenItems;
    /** Internal links to the cells they go to, for the links drawn so far. */
    public HashMap hyperlinkCells;
    /** Link target cells to where they were drawn: "page_x_y" in points from the page's top left. */
    public HashMap cellRefs;
    /** Links to their named styles in the document. */
    public HashMap styleMap;
    private final PagePlan plan;
    private final float[] columnX;
    private final float[] rowY;
    private float originX;
    private float originY;

    public LineUtils(Worksheet sheet, PagePlan plan, int pageNumber, int pageCount, ArrayList plans, ImageStream options, PageRenderer renderer, int index, PaintList rules) {
        this.sheet = sheet;
        this.plan = plan;
        PrintSettings setup = sheet.getPageSetup();
        Margins m = this.pageSetup.margins;
        m.top = setup.getTopMarginInch();
        m.bottom = setup.getBottomMarginInch();
        m.left = setup.getLeftMarginInch();
        m.right = setup.getRightMarginInch();
        double[] w = new double[1];
        double[] h = new double[1];
        ZoomHelper.getPaperSizeInches(setup, w, h);
        this.pageSetup.paperWidth = w[0];
        this.pageSetup.paperHeight = h[0];
        SheetCellData data = sheet.getCells();
        // Holds one entry more than there are columns. columnX[i] is the left edge of column
        // firstColumn + i from the content's origin, and the last entry is the right edge of the
        // last column. rowY works the same way.
        this.columnX = new float[plan.lastColumn - plan.firstColumn + 2];
        for (int c = plan.firstColumn; c <= plan.lastColumn; c++) {
            int i = c - plan.firstColumn;
            // Column widths come in screen pixels, are turned into 96 dpi page pixels, then
            // scaled. At 120 dpi and scale 1, 64 px gives 51.2.
            this.columnX[i + 1] = this.columnX[i] + (float) (data.getColumnPixelWidth(c) * DPI / Units.getDpi() * plan.scale);
        }
        this.rowY = new float[plan.lastRow - plan.firstRow + 2];
        for (int r = plan.firstRow; r <= plan.lastRow; r++) {
            int i = r - plan.firstRow;
            // Row heights come in points, so 15 pt gives 20 px at scale 1.
            this.rowY[i + 1] = this.rowY[i] + (float) (data.getRowHeight(r) * DPI / 72.0 * plan.scale);
        }
        float contentWidth = this.columnX[this.columnX.length - 1];
        float contentHeight = this.rowY[this.rowY.length - 1];
        // One page per sheet sizes the page to just the content plus the margins, turning pixels
        // into inches. Otherwise the page takes the paper size.
        if (options != null && options.isOnePagePerSheet()) {
            this.width = m.left + m.right + contentWidth / DPI;
            this.height = m.top + m.bottom + contentHeight / DPI;
        } else {
            this.width = w[0];
            this.height = h[0];
        }
        // The content starts at the top-left margin, in page pixels.
        this.originX = (float) (m.left * DPI);
        this.originY = (float) (m.top * DPI);
        if (setup.isCenterHorizontally()) {
            // Centring never moves the content past the margin. For example, 8.5 in is 816 px, so
            // 600 px of content starts at 108 px, more than a 0.7 in (67.2 px) margin.
            this.originX = (float) Math.max(this.originX, (this.width * DPI - contentWidth) / 2);
        }
        if (setup.isCenterVertically()) {
            this.originY = (float) Math.max(this.originY, (this.height * DPI - contentHeight) / 2);
        }
    }

    /**
     * A page with no plan: draw draws nothing, locate gives null and getLinks gives none.
     * keepColor keeps it out of the grey filter.
     */
    private LineUtils(double width, double height) {
        this.sheet = null;
        this.plan = null;
        this.columnX = new float[1];
        this.rowY = new float[1];
        this.width = width;
        this.height = height;
        this.pageSetup.paperWidth = width;
        this.pageSetup.paperHeight = height;
        this.keepColor = true;
    }

    /** A blank page of the size in inches. */
    public static LineUtils createEmpty(double width, double height) {
        return new LineUtils(width, height);
    }

    /** The width and height of the page in pixels at the resolution. */
    public int[] getPixelSize(float dpi) {
        // Rounded up and never below 1 px, so 8.27 in at 96 dpi gives 794.
        return new int[] {Math.max(1, (int) Math.ceil(this.width * dpi)), Math.max(1, (int) Math.ceil(this.height * dpi))};
    }

    /**
     * The page as a bitmap at the resolution: white paper (none when transparent) with the page drawn on it, grey when
     * printed in black and white. Fonts are mapped with the map (may be null) and drawn in the hints' substitutes
     * where they cannot draw the text.
     */
    public BufferedImage toImage(float dpi, boolean transparent, boolean monochrome, DefaultHints hints, Map fontMap) {
        int[] size = this.getPixelSize(dpi);
        CanvasGraphics canvas = new CanvasGraphics(size[0], size[1]);
        if (!transparent) {
            // Filled before the scale is set, so the fill covers the whole bitmap in device
            // pixels.
            canvas.fillRectangle(new SolidBrush(Color.getWhite()), 0, 0, size[0], size[1]);
        }
        // From here on, drawing is in 96 dpi page pixels; at 192 dpi everything is doubled.
        canvas.scaleTransform(dpi / DPI, dpi / DPI);
        this.draw(canvas, hints, fontMap);
        BufferedImage image = canvas.getImage();
        // Applied only when monochrome is asked for and the page does not keep its colours.
        if (monochrome && !this.keepColor) {
            image = MonochromeFilter.apply(new com.aspose.gridweb.system.util.drawing.PixelGrid(image)).getBufferedImage();
        }
        return image;
    }

    /** Draws the cells of the page on the canvas, in page pixels: fills, gridlines when printed, and values. */
    public void draw(Canvas canvas, DefaultHints hints, Map fontMap) {
        if (this.plan == null) {
            return;
        }
        SheetCellData data = this.sheet.getCells();
        boolean gridlines = this.sheet.getPageSetup().isPrintGridlines();
        Pen gridPen = new Pen(Color.fromArgb(192, 192, 192), 0.75F);
        for (int r = this.plan.firstRow; r <= this.plan.lastRow; r++) {
            float y = this.originY + this.rowY[r - this.plan.firstRow];
            float h = this.rowY[r - this.plan.firstRow + 1] - this.rowY[r - this.plan.firstRow];
            // Rows of zero or negative height draw nothing, not even gridlines; the same holds for
            // columns below.
            if (h <= 0) {
                continue;
            }
            for (int c = this.plan.firstColumn; c <= this.plan.lastColumn; c++) {
                float x = this.originX + this.columnX[c - this.plan.firstColumn];
                float w = this.columnX[c - this.plan.firstColumn + 1] - this.columnX[c - this.plan.firstColumn];
                if (w <= 0) {
                    continue;
                }
                RowCell cell = data.getCellIfExists(r, c);
                XfStyle style = cell == null ? null : cell.getStyle();
                // Only fill type 1 is painted, in the style's colour.
                if (style != null && style.getFillType() == 1) {
                    canvas.fillRectangle(new SolidBrush(style.getColor()), x, y, w, h);
                }
                if (gridlines) {
                    // Gridlines go over the fill and under the value.
                    canvas.drawRectangle(gridPen, x, y, w, h);
                }
                if (cell != null) {
                    this.drawValue(canvas, cell, style, new RectangleF(x, y, w, h), hints, fontMap);
                }
            }
        }
    }

    private void drawValue(Canvas canvas, RowCell cell, XfStyle style, RectangleF bounds, DefaultHints hints, Map fontMap) {
        String text = cell.getDisplayString();
        if (text == null || text.isEmpty()) {
            return;
        }
        FontInfo font = style == null ? null : style.getFont();
        String name = font == null ? "Calibri" : font.getName();
        // Only the low four style bits are passed on.
        int flags = font == null ? 0 : font.getStyleFlags() & 0x0F;
        // The font map is applied before the hints, so any substitute is looked up for the mapped
        // name.
        if (fontMap != null && fontMap.get(name) != null) {
            name = (String) fontMap.get(name);
        }
        if (hints != null && !FontFactory.getInstance().canRender(name, flags, text)) {
            String substitute = hints.substitute(name, flags, text);
            // Without a substitute the name stays as it is.
            name = substitute != null ? substitute : name;
        }
        // No font means 11 pt, scaled with the page.
        float size = (float) ((font == null ? 11.0 : font.getSize()) * this.plan.scale);
        StringFormat format = new StringFormat();
        int align = style == null ? 5 : style.getHorizontalAlignment();
        boolean number = cell.getValue() instanceof Number;
        // Alignments 1 and 2 centre, and 8 aligns right. Numbers also go right unless the
        // alignment is 7, so without a style (5) a number is right-aligned and text is
        // left-aligned.
        format.setAlignment(align == 1 || align == 2 ? StringFormat.ALIGN_CENTER
                : align == 8 || (align != 7 && number) ? StringFormat.ALIGN_FAR : StringFormat.ALIGN_NEAR);
        int vertical = style == null ? 0 : style.getVerticalAlignment();
        // Alignment 9 is top, 1 is centre, and anything else is bottom.
        format.setLineAlignment(vertical == 9 ? StringFormat.ALIGN_NEAR : vertical == 1 ? StringFormat.ALIGN_CENTER : StringFormat.ALIGN_FAR);
        if (style == null || !style.isTextWrapped()) {
            // Set only for text that does not wrap.
            format.setFormatFlags(0x1000);
        }
        Color color = font == null ? Color.getBlack() : font.getColor();
        // The state is saved so that the cell's clip does not reach the cells drawn after it.
        GraphicsState state = canvas.save();
        canvas.setClip(bounds);
        // Inset 2 px from each side, with the width never below 0.
        RectangleF inner = new RectangleF(bounds.getX() + 2, bounds.getY(), Math.max(0, bounds.getWidth() - 4), bounds.getHeight());
        // An empty colour falls back to black.
        canvas.drawString(text, new TextFont(name, size, flags), new SolidBrush(color.isEmpty() ? Color.getBlack() : color), inner, format);
        canvas.restore(state);
    }

    /** Where the cell was drawn: its top left in points from the page's top left, or null when not on the page. */
    public PointF locate(RowCell cell) {
        // The cell must belong to this page's sheet and lie within its rows and columns.
        if (this.plan == null || cell == null || cell.getParent() != this.sheet || cell.getRow() < this.plan.firstRow || cell.getRow() > this.plan.lastRow
                || cell.getColumn() < this.plan.firstColumn || cell.getColumn() > this.plan.lastColumn) {
            return null;
        }
        float x = this.originX + this.columnX[cell.getColumn() - this.plan.firstColumn];
        float y = this.originY + this.rowY[cell.getRow() - this.plan.firstRow];
        // Converts page pixels to points, so 96 px gives 72 pt.
        return new PointF(x * 72 / DPI, y * 72 / DPI);
    }

    /** The hyperlinks of the sheet that start on the page, with their areas on the page in points: {link, bounds}. */
    public ArrayList<Object[]> getLinks() {
        ArrayList<Object[]> result = new ArrayList<>();
        if (this.plan == null) {
            return result;
        }
        HyperlinkList links = this.sheet.getHyperlinks();
        for (int i = 0; i < links.getCount(); i++) {
            CellReference link = links.get(i);
            CellArea area = link.getArea();
            // Only links whose top-left cell is on the page are kept. A link running past the page
            // is cut at the page's last row and column.
            if (area.firstRow < this.plan.firstRow || area.firstRow > this.plan.lastRow || area.firstColumn < this.plan.firstColumn
                    || area.firstColumn > this.plan.lastColumn) {
                continue;
            }
            int lastRow = Math.min(area.lastRow, this.plan.lastRow) - this.plan.firstRow;
            int lastColumn = Math.min(area.lastColumn, this.plan.lastColumn) - this.plan.firstColumn;
            float x = this.originX + this.columnX[area.firstColumn - this.plan.firstColumn];
            float y = this.originY + this.rowY[area.firstRow - this.plan.firstRow];
            // lastColumn + 1 picks the right edge of the last column.
            float right = this.originX + this.columnX[lastColumn + 1];
            float bottom = this.originY + this.rowY[lastRow + 1];
            float k = 72 / DPI;
            result.add(new Object[] {link, new RectangleF(x * k, y * k, (right - x) * k, (bottom - y) * k)});
        }
        return result;
    }

    /** Gives the bookmarks whose cell is on the page the page (by its index in the document) and the place. */
    public void placeBookmarks(int pageIndex) {
        if (this.hiddenItems == null) {
            return;
        }
        for (Object key : this.hiddenItems.keySet()) {
            BookmarkEntry bookmark = (BookmarkEntry) key;
            PointF place = bookmark.destination instanceof RowCell ? this.locate((RowCell) bookmark.destination) : null;
            // Only bookmarks not yet placed (page index below 0) are taken, so the first page that
            // holds the cell keeps it.
            if (place != null && bookmark.pageIndex < 0) {
                bookmark.pageIndex = pageIndex;
                bookmark.position = place;
            }
        }
    }

    /** Draws the pieces of measured text in the fonts the workbook substitutes for theirs. */
    public static void applyFonts(ArrayList lineTexts, LoadOptions options) {
        for (Object item : lineTexts) {
            LineText line = (LineText) item;
            line.font = substitute(line.font, options);
        }
    }

    /** Gives the runs to measure the fonts the workbook substitutes for theirs. */
    public static void prepare(ArrayList runs, LoadOptions options) {
        for (Object item : runs) {
            TextRun run = (TextRun) item;
            run.font = substitute(run.font, options);
        }
    }

    private static FontInfo substitute(FontInfo font, LoadOptions options) {
        if (font == null || options == null || options.getFontSubstitutes() == null) {
            return font;
        }
        String name = options.getFontSubstitutes().getSubstitute(font.getName());
        // With no substitute, or the same name, the original font object is kept.
        if (name == null || name.equals(font.getName())) {
            return font;
        }
        // A copy, so the font the run or line shared keeps its own name.
        FontInfo copy = new FontInfo(null, null, false);
        copy.copyFrom(font, null);
        copy.setName(name);
        return copy;
    }
}
