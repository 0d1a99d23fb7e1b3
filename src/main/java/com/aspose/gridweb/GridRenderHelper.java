package com.aspose.gridweb;

import com.aspose.gridweb.internal.util.IntParser;
import com.aspose.gridweb.internal.system.StringHelper;
import com.aspose.gridweb.internal.system.collections.CollectionUtil;
import com.aspose.gridweb.internal.system.drawing.SizeF;
import com.aspose.gridweb.internal.system.drawing.TextFont;
import com.aspose.gridweb.render.text.CodePoint;
import com.aspose.gridweb.render.text.CodePointConverter;
import com.aspose.gridweb.render.text.FontFace;
import com.aspose.gridweb.render.text.FontManager;
import com.aspose.gridweb.render.text.FontSubstitutor;
import com.aspose.gridweb.render.text.TextBlock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Layout, measurement and colour helpers used when rendering grid cells, shapes and headers.
 */
class GridRenderHelper
{
    /**
     * The screen dpi is read once when the class loads; every pixel conversion here uses that
     * value.
     */
    private static float dpi = com.aspose.gridweb.render.text.ScreenInfo.getDpi();

    /**
     * Matches runs of digits, commas and periods such as "1,234.5".
     */
    static com.aspose.gridweb.internal.system.text.regex.Regex numberPattern = new com.aspose.gridweb.internal.system.text.regex.Regex("[\\d,\\.]+");

    /** Returns the maximum zero-based row index: 1,048,575 when the document uses the large grid, 65,535 otherwise. */
    static int maxRow(SpreadsheetDocument doc)
    {
        return (doc.isLargeGrid()) ? 1048575 : 65535;
    }

    /** Returns the maximum zero-based column index: 16,383 when the document uses the large grid, 255 otherwise. */
    static int maxColumn(SpreadsheetDocument doc)
    {
        return (doc.isLargeGrid()) ? 16383 : 255;
    }

    /** The height in pixels of a line of text in the font. */
    static int mapCode(FontInfo font)
    {
        return JustifiedLine.lineHeight(font.getName(), font.getSize(), font.getStyleFlags());
    }

    /** Maps a code to its corresponding value; unknown codes map to 0. */
    static int mapCode(int code)
    {
        switch (code)
        {
            case 2:
                return 12;

            case 3:
                return 14;

            case 4:
                return 9;

            case 5:
                return 29;

            case 6:
                return 28;

            case 7:
                return 20;

            case 8:
                return 21;

            case 9:
                return 49;

            case 10:
                return 46;

            case 11:
                return 25;

            case 12:
                return 24;

            case 13:
                return 18;

            case 14:
                return 19;

            case 15:
                return 48;

            case 16:
                return 10;

            case 17:
                return 8;

            case 18:
                return 7;

            default:
                return 0;
        }
    }

    /**
     * Reports whether a draw element belongs to the given sheet, is visible, has a non-empty size
     * and overlaps the given clip range.
     */
    static boolean isDrawable(DrawItem Element, RangeBounds ClipRange, int SheetIndex) throws Exception
    {
        // The sheet check comes first, so elements of other sheets are rejected whatever their
        // geometry.
        if (SheetIndex != Element.getShape().getSheet().getIndex())
        {
            return false;
        }

        // Inverted anchors are rejected before the rectangles are built, because they would give
        // zero or negative width and height.
        if ((Element.getUpperRow() > Element.getLowerRow()) || (Element.getLeftColumn() > Element.getRightColumn()))
        {
            return false;
        }

        if (Element.getShape().isHidden())
        {
            return false;
        }

        // Embedded node holders are sized by their node data, not by shape bounds, so a holder
        // with empty bounds but real data stays drawable.
        if (!(Element.getShape() instanceof EmbeddedNodeHolder))
        {
            if ((Element.getShape().getBounds().getWidth() * Element.getShape().getBounds().getHeight()) == 0.0F)
            {
                return false;
            }
        }

        if (Element.getShape() instanceof EmbeddedNodeHolder)
        {
            EmbeddedNodeHolder oleElement = (EmbeddedNodeHolder)Element.getShape();

            if ((oleElement.getNode().getData().getWidth() * oleElement.getNode().getData().getHeight()) == 0)
            {
                return false;
            }
        }

        // Columns map to x and rows to y. Bounds are inclusive, hence the +1: columns 2..4 give
        // width 3.
        com.aspose.gridweb.internal.system.drawing.Rectangle clipRect = new com.aspose.gridweb.internal.system.drawing.Rectangle(Element.getLeftColumn(), Element.getUpperRow(), (Element.getRightColumn() - Element.getLeftColumn()) + 1, (Element.getLowerRow() - Element.getUpperRow()) + 1);
        com.aspose.gridweb.internal.system.drawing.Rectangle sheetClipRange = new com.aspose.gridweb.internal.system.drawing.Rectangle(ClipRange.firstColumn, ClipRange.firstRow, (ClipRange.lastColumn - ClipRange.firstColumn) + 1, (ClipRange.lastRow - ClipRange.firstRow) + 1);

        return clipRect.intersectsWith(sheetClipRange);
    }

    /**
     * Measures the line height of the font at its configured size, using the "|" character.
     */
    static int textWidth(FontInfo font) throws Exception
    {
        return FontFace.measureText(font.getName(), (float)font.getSize(), "|", font.getStyle()).getHeight();
    }

    /**
     * Reports whether the source style differs from the destination style by colour or pattern,
     * or has any of its four borders set.
     */
    static boolean isStyleDifferent(XfStyle sourceStyle, XfStyle destStyle)
    {
        // A null source style never counts as different, whatever the destination holds. A
        // non-null source requires a non-null destination.
        if (sourceStyle == null)
        {
            return false;
        }
        if (sourceStyle.getColor().toArgb() != destStyle.getColor().toArgb() || sourceStyle.getPattern() != 0)
        {
            return true;
        }

        // Border line styles are only read when raw borders exist; without them only colour and
        // pattern decide.
        if (sourceStyle.getRawBorders() != null)
        {
            return (sourceStyle.getBorders().get(4).getLineStyle() != 0) || (sourceStyle.getBorders().get(8).getLineStyle() != 0) || (sourceStyle.getBorders().get(1).getLineStyle() != 0) || (sourceStyle.getBorders().get(2).getLineStyle() != 0);
        }

        return false;
    }

    /**
     * Returns the sheet's title ranges; a range spanning all columns loses its column bounds
     * and one spanning all rows loses its row bounds (set to -1).
     */
    static ArrayList getVisibleRanges(Worksheet sheet)
    {
        ExternalBook[] snapshots = sheet.getPrintTitles().getAreas(false);
        // Null is returned when there are no title areas; callers must tell this apart from an
        // empty list.
        if (snapshots == null)
        {
            return null;
        }

        ArrayList visible = new ArrayList();
        GridLimits viewport = sheet.workbook.getSettings().getLimits();
        // visibleX holds the row limit and visibleY the column limit, and each is passed on in
        // that pairing.
        int visibleX = viewport.getMaxRow();
        int visibleY = viewport.getMaxColumn();

        for (int i = 0; i < snapshots.length; i++)
        {
            CellArea rect = snapshots[i].getRange();
            // Because of the else, a range that spans both all columns and all rows loses only its
            // column bounds.
            if (rect.spansAllColumns(visibleY))
            {
                // -1 on both ends marks that axis as unbounded for whoever reads the list.
                rect.lastColumn = -1;
                rect.firstColumn = -1;
            }
            else if (rect.spansAllRows(visibleX))
            {
                rect.lastRow = -1;
                rect.firstRow = -1;
            }

            CollectionUtil.add(visible, rect);
        }

        return visible;
    }

    /**
     * Adds up row heights from firstRow until rowHeight runs out or endRow is reached and returns the row reached;
     * when bias is set and the height was exceeded, the previous row is returned.
     */
    static int fitRowsInHeight(SizeTable metrics, int firstRow, double rowHeight, double scale, int endRow, boolean bias)
    {
        // Sizes are multiplied by 72, so the table holds inches and the comparison is in points at
        // the given scale.
        double firstHeight = metrics.getSize(firstRow) * 72.0 * scale;
        if (firstHeight > rowHeight)
        {
            return firstRow;
        }

        double remaining = rowHeight - firstHeight;
        firstRow++;
        do
        {
            // The do body always runs once, so the row after firstRow is measured even when it
            // already equals endRow.
            remaining -= metrics.getSize(firstRow) * 72.0 * scale;
        }
        while (remaining > 0.0 && ++firstRow < endRow);

        // Only a strictly negative remainder steps back, giving the last row that fits completely;
        // in the example above the result is firstRow+1 with bias. An exact fit (remaining 0)
        // keeps the row. Reaching endRow returns endRow.
        if (remaining < 0.0 && bias)
        {
            firstRow--;
        }

        return firstRow;
    }

    /** Always returns 0. */
    static int resolveFirstRow(Worksheet sheet, ArrayList visibleRanges)
    {
        return 0;
    }

    /** Always returns 0. */
    static int resolveLastRow(Worksheet sheet, ArrayList visibleRanges)
    {
        return 0;
    }

    /**
     * Measures the width a string needs in pixels when drawn at the given rotation.
     * At ±90 degrees the laid-out height is used instead of the width.
     */
    static int measureRotatedWidth(String text, FontInfo font, double zoom, int rotation) throws Exception
    {
        LineText lineText = new LineText();
        lineText.text = text;
        lineText.font = font;

        // The 0.1 floor keeps a zero or negative zoom from creating a font with no size.
        float emSize = Math.max(0.1F, (float)(lineText.font.getSize() * zoom));
        // Style bits are bold 1, italic 2, underline 4 and strikeout 8.
        int fontStyle = (lineText.font.isBold() ? 1 : 0) | (lineText.font.isItalic() ? 2 : 0) | (lineText.font.isStrikeout() ? 8 : 0);
        if (lineText.font.getUnderline() != 0)
        {
            fontStyle |= 4;
        }

        TextFont fontObj = TextFont.create(lineText.font.getName(), emSize, fontStyle);
        TextBlock sf = new TextBlock(fontObj, Color.getBlack(), new com.aspose.gridweb.internal.system.drawing.PointF(0.0F, 0.0F), lineText.text, lineText.font.isSubscript(), lineText.font.isSuperscript());

        if (Math.abs(rotation) == 90)
        {
            // Points convert to pixels as size / 72 * dpi, and adding 0.999 rounds up: 10.2 px
            // becomes 11.
            return (int)((sf.getSize().getHeight() / 72F * dpi) + 0.999F);
        }

        return (int)((sf.getSize().getWidth() / 72F * dpi) + 0.999F);
    }

    /**
     * Gets the extent some text occupies when drawn at the specified rotation angle:
     * the text height at ±90 degrees, otherwise the width scaled by the cosine of the angle
     * (unscaled for 0 and 255).
     */
    static double measureRotatedExtent(String text, FontInfo font, double zoom, int rotation) throws Exception
    {
        LineText lineText = new LineText();
        lineText.text = text;
        lineText.font = font;

        float emSize = Math.max(0.1F, LayoutSize.scaleSize(font.getSize(), (float)zoom));
        int tempStyle = font.getStyle();

        TextFont fontObj = TextFont.create(lineText.font.getName(), emSize, tempStyle);
        TextBlock sf = new TextBlock(fontObj, Color.getBlack(), new com.aspose.gridweb.internal.system.drawing.PointF(0.0F, 0.0F), lineText.text, lineText.font.isSubscript(), lineText.font.isSuperscript());

        if (Math.abs(rotation) == 90)
        {
            return (double)sf.getExtent().getHeight();
        }
        if ((rotation == 0) || (rotation == 255))
        {
            return sf.getExtent().getWidth();
        }

        // The absolute value makes negative angles measure like positive ones; at 60 degrees the
        // width is scaled by about 0.5.
        return ((double)sf.getExtent().getWidth() * Math.cos(((float)Math.abs(rotation) / 180F) * 3.140000F));
    }

    /**
     * Gets the width of a string laid out on the screen in pixels. 
     * The width is rounded to the nearest whole number of pixels and one pixel of right padding is added.
     */
    static int measureTextPixels(String text, FontInfo font, double scale) throws Exception
    {
        LineText lineText = new LineText();
        lineText.text = text;
        lineText.font = font;

        float emSize = Math.max(0.1F, (float)(lineText.font.getSize() * scale));
        int tempStyle = font.getStyle();

        TextFont fontObj = TextFont.create(lineText.font.getName(), emSize, tempStyle);
        TextBlock sf = new TextBlock(fontObj, Color.getBlack(), new com.aspose.gridweb.internal.system.drawing.PointF(0.0F, 0.0F), lineText.text, lineText.font.isSubscript(), lineText.font.isSuperscript());

        // Example at 96 dpi and scale 1: a width of 36 pt gives 48 px, plus 0.5 truncates to 48,
        // and the padding makes 49.
        return ((int)((((sf.getSize().getWidth() / 72F) * dpi) * scale) + 0.5) + 1);
    }

    /** Gets the laid-out size of a string at the scaled font size, before it is converted to pixels. */
    static SizeF measureTextSize(String text, FontInfo font, double scale) throws Exception
    {
        LineText lineText = new LineText();
        lineText.text = text;
        lineText.font = font;

        float emSize = Math.max(0.1F, (float)(lineText.font.getSize() * scale));
        int tempStyle = font.getStyle();

        TextFont fontObj = TextFont.create(lineText.font.getName(), emSize, tempStyle);
        TextBlock sf = new TextBlock(fontObj, Color.getBlack(), new com.aspose.gridweb.internal.system.drawing.PointF(0.0F, 0.0F), lineText.text, lineText.font.isSubscript(), lineText.font.isSuperscript());

        return sf.getSize();
    }

    /** Gets the laid-out text width in pixels at the specified zoom; subscript and superscript shrink the font. */
    static float measureTextHeight(String text, FontInfo font, double zoom) throws Exception
    {
        LineText lineText = new LineText();
        lineText.text = text;
        lineText.font = font;

        float emSize = Math.max(0.1F, LayoutSize.scaleSize(font.getSize(), (float)zoom));
        if (font.isSuperscript() || font.isSubscript())
        {
            emSize *= LayoutSize.scriptScale;
        }

        int tempStyle = font.getStyle();

        TextFont fontObj = TextFont.create(lineText.font.getName(), emSize, tempStyle);
        TextBlock sf = new TextBlock(fontObj, Color.getBlack(), new com.aspose.gridweb.internal.system.drawing.PointF(0.0F, 0.0F), lineText.text, lineText.font.isSubscript(), lineText.font.isSuperscript());

        return ((sf.getExtent().getWidth() / 72F) * dpi);
    }

    /** Gets the size a string occupies when drawn with the font size scaled by the given factor. */
    public static SizeF measureTextSizeScaled(String text, FontInfo font, float scale) throws Exception
    {
        float emSize = Math.max(0.1F, LayoutSize.scaleSize(font.getSize(), scale));
        int fontStyle = (font.isBold() ? 1 : 0) | (font.isItalic() ? 2 : 0) | (font.isStrikeout() ? 8 : 0);
        if (font.getUnderline() != 0)
        {
            fontStyle |= 4;
        }

        TextFont fontObj = TextFont.create(font.getName(), emSize, fontStyle);
        TextBlock sf = new TextBlock(fontObj, Color.getBlack(), new com.aspose.gridweb.internal.system.drawing.PointF(0.0F, 0.0F), text, font.isSubscript(), font.isSuperscript());
        return sf.getExtent();
    }

    /** Returns red or green when the format section contains that colour tag, otherwise the default colour. */
    private static Color parseColorTag(String colorTag, Color defaultColor)
    {
        if ((colorTag == null) || (colorTag.length() == 0))
        {
            return defaultColor;
        }

        String lowerText = colorTag.toLowerCase();
        // Matching ignores case, and red is tested first, so a section containing both tags yields
        // red.
        if (lowerText.indexOf("[red]") >= 0)
        {
            return Color.getRed();
        }
        if (lowerText.indexOf("[green]") >= 0)
        {
            return Color.getGreen();
        }
        return defaultColor;
    }

    /** Picks the color section of a multi-section number format based on the numeric value. */
    static Color selectColorSection(double value, String numFormat, Color defaultColor)
    {
        String[] sections = StringHelper.split(numFormat, ';');
        if (sections.length >= 1)
        {
            // Sections are chosen by sign: positive uses the first, negative the second, zero the
            // third. A missing section falls back to the default colour.
            if (value > 0)
            {
                return parseColorTag(sections[0], defaultColor);
            }
            if (value < 0)
            {
                return (sections.length >= 2) ? parseColorTag(sections[1], defaultColor) : defaultColor;
            }
            // Only zero can reach this check after the two sign tests; NaN fails all three and
            // gets the default colour.
            if (Math.abs(value) < 1.0E-14)
            {
                return (sections.length >= 3) ? parseColorTag(sections[2], defaultColor) : defaultColor;
            }
        }

        return defaultColor;
    }

    /**
     * Determines the colour for drawing a numeric cell value: red for negative values in number formats
     * 6, 8, 38 and 40, the colour tag of a custom format, or the font colour otherwise.
     */
    static Color getFormatColor(XfStyle style, FontInfo font, RowCell cell)
    {
        // Only cells with type code 4 take a colour from the number format; every other cell uses
        // the font colour.
        if ((cell == null) || (cell.getType() != 4))
        {
            return font.getColor();
        }

        switch (style.getNumber())
        {
            case 6:
            case 8:
            case 38:
            case 40:
                return (cell.getDoubleValue() < 0) ? Color.getRed() : font.getColor();

            case 0:
            {
                // The custom pattern is only consulted for number format 0; an empty pattern keeps
                // the font colour.
                String pattern = style.getCustom();
                if ((pattern == null) || "".equals(pattern))
                {
                    return font.getColor();
                }

                return selectColorSection(cell.getDoubleValue(), style.getCustom(), font.getColor());
            }
        }

        return font.getColor();
    }

    /** Returns the style's colour, or an empty colour when the style has no pattern. */
    static Color getDisplayColor(XfStyle style)
    {
        if (style.getPattern() == 0)
        {
            return Color.getEmpty();
        }
        return style.getColor();
    }

    /** Returns the row bounds of the first title area and the column bounds of the second, or -1 where an area is missing. */
    static int[] getSelectionBounds(Worksheet sheet)
    {
        ExternalBook[] rowCol = sheet.getPrintTitles().getAreas(true);
        // Bounds are ordered row start, row end, column start, column end; -1 stays wherever an
        // area is absent.
        int[] bounds = new int[]
        {
            -1, -1, -1, -1
        };
        if ((rowCol == null) || (rowCol.length == 0))
        {
            return bounds;
        }
        if (rowCol[0] != null)
        {
            // Min and max normalise reversed areas, so firstRow 5 and lastRow 2 give bounds 2 and
            // 5.
            bounds[0] = Math.min(rowCol[0].getRange().firstRow, rowCol[0].getRange().lastRow);
            bounds[1] = Math.max(rowCol[0].getRange().firstRow, rowCol[0].getRange().lastRow);
        }
        if ((rowCol.length >= 2) && (rowCol[1] != null))
        {
            bounds[2] = Math.min(rowCol[1].getRange().firstColumn, rowCol[1].getRange().lastColumn);
            bounds[3] = Math.max(rowCol[1].getRange().firstColumn, rowCol[1].getRange().lastColumn);
        }
        return bounds;
    }

    /** Gets the width of the indent (three spaces per level) that precedes the content of an indented cell. */
    static float measureIndentWidth(int indent, FontInfo font, double scale) throws Exception
    {
        // A zero indent returns before any font lookup.
        if (indent == 0)
        {
            return 0;
        }
        FontManager factory = FontFactory.getManager();
        FontFace fm = factory.getFontFace(font.getName(), font.getStyle(), false);
        float charWidth = fm.getCharWidth(32, (float)font.getSize());
        // Example: a space 3 pt wide, indent 2 and scale 1.5 give 3 * 3 * 2 * 1.5 = 27.
        return charWidth * 3.0F * indent * (float)scale;
    }

    /** Gets the width of the indent with the zoom applied to the font size instead of the result. */
    static float measureIndentWidthScaled(int indent, FontInfo font, double scale) throws Exception
    {
        if (indent == 0)
        {
            return 0;
        }
        FontManager factory = FontFactory.getManager();
        FontFace fm = factory.getFontFace(font.getName(), font.getStyle(), false);
        float charWidth = fm.getCharWidth(32, LayoutSize.scaleSize(font.getSize(), (float)scale));
        return charWidth * 3.0F * indent;
    }

    /** Gets the width and height a row header needs to show the given row number (at least three digits wide). */
    static SizeF measureRowHeader(int maxRow, FontInfo font) throws Exception
    {
        float emSize = (float)font.getSize();
        int fontStyle = font.getStyle();

        FontManager factory = FontFactory.getManager();
        FontFace fm = factory.getFontFace(font.getName(), fontStyle, false);
        String maxRowStr = (maxRow < 999) ? "999" : IntParser.format(maxRow);
        // The margin is added on both sides, plus one pixel.
        float rowHeaderWidth = fm.getTextWidth(maxRowStr, emSize) + (2 * JustifiedLine.getMargin(font.getName(), emSize, fontStyle)) + 1;
        // The measured height is converted from pixels at the screen dpi back to points; 20 px at
        // 96 dpi gives 15 pt.
        float rowHeaderHeight = (FontFace.measureText(font.getName(), emSize, "|", fontStyle).getHeight() * 72) / dpi;
        return new SizeF(rowHeaderWidth, rowHeaderHeight);
    }

    /** Uses the first range that contains the specified cell; stops once the ranges start below the row. */
    static boolean findRangeContaining(int rowIndex, int columnIndex, ArrayList ranges, RangeBounds[] rect)
    {
        // rect[0] is always overwritten first, so on a false result the caller sees this
        // placeholder rather than a range left from an earlier call.
        rect[0] = new RangeBounds(1, 1, 0, 0);

        Iterator enumerator = ranges.iterator();
        while (enumerator.hasNext())
        {
            RangeBounds range = (RangeBounds)enumerator.next();
            // The early exit assumes ranges are ordered by ascending firstRow; with unordered
            // ranges, later matches would be missed.
            if (rowIndex < range.firstRow)
            {
                break;
            }

            if ((rowIndex >= range.firstRow) && (rowIndex <= range.lastRow) && (columnIndex >= range.firstColumn) && (columnIndex <= range.lastColumn))
            {
                rect[0] = range;
                return true;
            }
        }

        return false;
    }

    /** Returns the row axis offset of the given row. */
    static double getRowOffset(SheetCellData sheet, int rowIndex)
    {
        return sheet.getCellCollection().layout.getPoints(rowIndex);
    }

    /** Returns the row axis offset of the given row in pixels. */
    static int getRowIndexAt(SheetCellData sheet, int offset)
    {
        return sheet.getCellCollection().layout.getPixels(offset);
    }

    /** Returns the row axis offset between two rows, or 0 when the start is after the end. */
    static double getRowRangeOffset(SheetCellData sheet, int startRow, int endRow)
    {
        if (startRow > endRow)
        {
            return 0;
        }

        return sheet.getCellCollection().layout.getPoints(startRow, endRow);
    }

    /** Returns the row axis offset between two rows in pixels, or 0 when the start is after the end. */
    static int getRowRangeIndex(SheetCellData sheet, int startRow, int endRow)
    {
        if (startRow > endRow)
        {
            return 0;
        }

        return sheet.getCellCollection().layout.getPixels(startRow, endRow);
    }

    /** Returns the column axis value of the given column converted from inches to points. */
    static double getColumnOffset(SheetCellData sheet, int columnIndex)
    {
        return (sheet.columns.getInches(columnIndex) * 72);
    }

    /** Returns the column axis value between two columns in points, or 0 when the start is after the end. */
    static double getColumnRangeOffset(SheetCellData sheet, int startColumn, int endColumn)
    {
        if (startColumn > endColumn)
        {
            return 0;
        }

        return (sheet.columns.getInches(startColumn, endColumn) * 72);
    }

    /** Returns the column axis value of the given column in pixels. */
    static int getColumnIndexAt(SheetCellData sheet, int offset)
    {
        return sheet.columns.getPixels(offset);
    }

    /** Returns the column axis value between two columns in pixels, or 0 when the start is after the end. */
    static int getColumnRangeIndex(SheetCellData sheet, int startColumn, int endColumn)
    {
        if (startColumn > endColumn)
        {
            return 0;
        }

        return sheet.columns.getPixels(startColumn, endColumn);
    }

    /**
     * Replaces the font of each text item that cannot render its text, using the substitutor's choice
     * or else a font that has the text's first character.
     */
    static void applyFontSubstitutions(ArrayList textItems, SpreadsheetDocument doc, boolean directWrite, FontSubstitutor fontChooser) throws Exception
    {
        LayoutSize.prepare(textItems);

        Iterator enumerator = textItems.iterator();
        while (enumerator.hasNext())
        {
            LineText lt = (LineText)enumerator.next();
            if (!FontFactory.getManager().canRender(lt.font.getName(), lt.font.getStyle(), lt.text, directWrite))
            {
                // A new FontInfo is filled from the item's font, so changing its name leaves the
                // original font untouched; only this item's reference is replaced.
                FontInfo font = new FontInfo(doc.getSheets(), null, false);
                font.copyFrom(lt.font, null);
                font.setSize(lt.font.getSize());

                String fontName = fontChooser.findSubstitute(lt.font.getName(), lt.font.getStyle(), directWrite, lt.text);
                if (fontName != null)
                {
                    font.setName(fontName);
                    lt.font = font;
                }
                else
                {
                    CodePoint[] glyph = CodePointConverter.getInstance().toCodePoints(lt.text);
                    // Empty text keeps the original font. Only the first character chooses the
                    // fallback face, and when nothing is found the item keeps its font.
                    if (glyph.length > 0)
                    {
                        FontFace fm = FontFactory.getManager().findFaceForChar(lt.font.getStyle(), glyph[0].value);
                        if (fm != null)
                        {
                            font.setName(fm.getName());
                            lt.font = font;
                        }
                    }
                }
            }
        }
    }

    /** Reports whether the alignment code is 2 or 3. */
    static boolean isMiddleAlignment(int alignment)
    {
        return ((alignment == 2) || (alignment == 3));
    }

    private static final HashMap cp1252Map = new HashMap();

    static
    {
        // Initialize dictionary with code points of characters that are affected by difference between Unicode and CP1252 encodings.
        cp1252Map.put(8364, 128);
        cp1252Map.put(8218, 130);
        cp1252Map.put(402, 131);
        cp1252Map.put(8222, 132);
        cp1252Map.put(8230, 133);
        cp1252Map.put(8224, 134);
        cp1252Map.put(8225, 135);
        cp1252Map.put(710, 136);
        cp1252Map.put(8240, 137);
        cp1252Map.put(352, 138);
        cp1252Map.put(8249, 139);
        cp1252Map.put(338, 140);
        cp1252Map.put(381, 142);
        cp1252Map.put(8216, 145);
        cp1252Map.put(8217, 146);
        cp1252Map.put(8220, 147);
        cp1252Map.put(8221, 148);
        cp1252Map.put(8226, 149);
        cp1252Map.put(8211, 150);
        cp1252Map.put(8212, 151);
        cp1252Map.put(732, 152);
        cp1252Map.put(8482, 153);
        cp1252Map.put(353, 154);
        cp1252Map.put(8250, 155);
        cp1252Map.put(339, 156);
        cp1252Map.put(382, 158);
        cp1252Map.put(376, 159);
    }

    /** Gets a value indicating whether specified text can be completely displayed in the specified font. */
    static boolean canRenderText(LineText lineText, boolean directWrite) throws Exception
    {
        FontManager factory = FontFactory.getManager();
        int fontStyle = lineText.font.getStyle();
        FontFace fm = factory.findFontFace(lineText.font.fontName, fontStyle, false);
        // A font that cannot be found can never render anything.
        if (null == fm)
        {
            return false;
        }

        // With directWrite, a bold request is refused when the face found is not bold itself, even
        // if every character is present.
        if (directWrite && ((fontStyle & 1) != 0) && (((fm.getStyle()) & 1) == 0))
        {
            return false;
        }

        CodePoint[] glyph = CodePointConverter.getInstance().toCodePoints(lineText.text);
        for (int i = 0; i < glyph.length; i++)
        {
            int code = glyph[i].value;
            // Carriage return and line feed are skipped, so multi-line text is not rejected when
            // the font has no glyphs for line breaks.
            if ((code != 10) && (code != 13) && !fm.getCharset().contains(code))
            {
                // For a symbol font, a character missing from the charset is retried under its
                // CP1252 code from cp1252Map. When that code exists, the array entry is replaced
                // and lineText.text is rebuilt, so this check rewrites the caller's text as a side
                // effect and later characters are tested against the updated array.
                if (fm.isSymbol() && cp1252Map.containsKey(code))
                {
                    int cp1252Code = ((Integer)cp1252Map.get(code)).intValue();
                    if (fm.getCharset().contains(cp1252Code))
                    {
                        glyph[i] = new CodePoint(cp1252Code, glyph[i].index);
                        lineText.text = CodePointConverter.getInstance().fromCodePoints(glyph);
                        continue;
                    }
                }

                // Any other missing character fails the whole text immediately; characters after
                // it are not examined or converted.
                return false;
            }
        }

        return true;
    }
}
