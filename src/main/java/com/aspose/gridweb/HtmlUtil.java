package com.aspose.gridweb;

import com.aspose.gridweb.internal.util.CellNameUtil;
import com.aspose.gridweb.port.web.ui.HtmlEncoder;

/**
 * Text and CSS helpers of the HTML export: escaping, numbered file names, gradient fills for each browser
 * family, border lines and anchors.
 */
public final class HtmlUtil {
    /** How many empty columns past the used ones a print area may add to the exported range. */
    public static final int COLUMN_GAP = 5;
    /** How many empty rows past the used ones a print area may add to the exported range. */
    public static final int ROW_GAP = 20;

    private HtmlUtil() {
    }

    /**
     * The index in the workbook's pictures of the picture a shape shows as it is (a picture or an image object),
     * so that its data is written in place of a rendering; -1 for other shapes.
     */
    public static int findExistingImage(DrawingShape shape, SaveOptions options) {
        switch (shape.getObjectType()) {
            case 8:
                // Shapes count pictures from 1, so subtracting 1 gives the workbook's 0-based
                // index.
                return ((PictureShape) shape).getImageIndex() - 1;
            case 24:
                return ((ImageShape) shape).getImageIndex() - 1;
            default:
                return -1;
        }
    }

    /** The index of the workbook picture the shape shows as it is, or -1 (see findExistingImage). */
    public static int getImageIndex(DrawingShape shape, RenderOptions options) {
        return findExistingImage(shape, null);
    }

    /**
     * Resolves a range item of the export for the sheet of the cells: puts the sheet's key into command[0] and the
     * item's range into found[0]; false when the item has no valid range.
     */
    public static boolean resolveRange(HtmlSheetCells cells, Comment item, String[] command, CellArea[] found) {
        CellRange range = item.getRange();
        if (range == null || range.isInvalid()) {
            return false;
        }
        // Context sheets are keyed by their sheet key, other sheets by name.
        command[0] = cells.sheet instanceof SheetContext ? ((SheetContext) cells.sheet).getSheetKey() : cells.sheet.getName();
        found[0] = CellArea.create(range.startRow, range.startColumn, range.endRow, range.endColumn);
        return true;
    }

    /** Whether a cell style shows something the base style does not (a fill or borders), so its empty cells count. */
    public static boolean styleMatches(XfStyle style, XfStyle base) {
        // Fill type 0 never counts. A fill counts when its type or colour differs from the base;
        // borders count only when the base has none.
        return style.getFillType() != 0 && (style.getFillType() != base.getFillType() || !style.getColor().equals(base.getColor()))
                || style.hasBorderData() && !base.hasBorderData();
    }

    /** The text with &amp;, &lt;, &gt;, double and single quotes escaped for HTML text and attributes. */
    public static String escapeHtml(String text) {
        return HtmlEncoder.encode(text);
    }

    /** The text for a double-quoted attribute: &amp; and double quotes escaped. */
    public static String escapeQuotes(String text) {
        // Null stays null. & is replaced first so that the &quot; it writes is not escaped again.
        return text == null ? null : text.replace("&", "&amp;").replace("\"", "&quot;");
    }

    public static String encodeAttribute(String text) {
        return escapeHtml(text);
    }

    /** The number with leading zeros to the width, as the export numbers its image files (image001). */
    public static String padLeft(int value, int width) {
        StringBuilder sb = new StringBuilder(Integer.toString(value));
        while (sb.length() < width) {
            // A value already as wide as the width is left as it is: 7 at width 3 gives "007",
            // 1234 gives "1234".
            sb.insert(0, '0');
        }
        return sb.toString();
    }

    /** The file name prefix of a shape's picture: image for pictures, chart for charts, shape otherwise. */
    public static String typePrefix(int objectType) {
        switch (objectType) {
            case 8:
                return "image";
            case 5:
                return "chart";
            default:
                return "shape";
        }
    }

    /** The name with the characters file systems do not allow replaced by underscores. */
    public static String toFile(String name) {
        // Whitespace is replaced too: "Q1 / Sales" gives "Q1___Sales".
        return name.replaceAll("[\\\\/:*?\"<>|\\s]", "_");
    }

    /** The width as a percentage of the total, for responsive pages. */
    public static String formatWidthPercent(double width, double total) {
        // A total of 0 or less gives 100%. The ROOT locale keeps the decimal point: 50 of 200
        // gives "25.00%".
        double percent = total <= 0.0 ? 100.0 : width * 100.0 / total;
        return String.format(java.util.Locale.ROOT, "%.2f%%", percent);
    }

    /** The anchor of the top left cell of a range in the sheet's page, such as #B3. */
    public static String rangeAnchor(CellArea range) {
        return "#" + GridCells.cellIndexToName(range.firstRow, range.firstColumn);
    }

    /** Whether the shape lies outside the exported range. */
    public static boolean isHiddenBy(DrawingShape shape, CellArea range) {
        return shape.getLowerRightRow() < range.firstRow || shape.getUpperLeftRow() > range.lastRow
                || shape.getLowerRightColumn() < range.firstColumn || shape.getUpperLeftColumn() > range.lastColumn;
    }

    private static String css(Color color) {
        // Alpha is dropped; always six hex digits.
        return String.format("#%06X", color.toArgb() & 0xFFFFFF);
    }

    private static String gradient(Color fore, Color back, int fillEffect, String prefix) {
        // Fill effect 5 gives a radial gradient; any other value a linear one from top to bottom.
        return fillEffect == 5
                ? prefix + "radial-gradient(center, ellipse cover, " + css(fore) + " 0%, " + css(back) + " 100%)"
                : prefix + "linear-gradient(top, " + css(fore) + " 0%, " + css(back) + " 100%)";
    }

    /** The plain background for browsers without gradients (fill 4 linear, 5 path gradient). */
    public static String gradientBase(Color fore, Color back, int fillEffect) {
        return "background:" + css(fore) + ";";
    }

    public static String gradientWebkit(Color fore, Color back, int fillEffect) {
        return "background:" + gradient(fore, back, fillEffect, "-webkit-") + ";";
    }

    public static String gradientMoz(Color fore, Color back, int fillEffect) {
        return "background:" + gradient(fore, back, fillEffect, "-moz-") + ";";
    }

    public static String gradientOpera(Color fore, Color back, int fillEffect) {
        return "background:" + gradient(fore, back, fillEffect, "-o-") + ";";
    }

    public static String gradientMs(Color fore, Color back, int fillEffect) {
        return "background:" + gradient(fore, back, fillEffect, "-ms-") + ";";
    }

    /** The gradient filter of old Internet Explorers. */
    public static String gradientFilter(Color fore, Color back, int fillEffect) {
        // The filter's colours are always written fully opaque (alpha FF); GradientType 1 for fill
        // effect 5, else 0.
        return "filter:progid:DXImageTransform.Microsoft.gradient(startColorstr='#FF" + css(fore).substring(1)
                + "', endColorstr='#FF" + css(back).substring(1) + "', GradientType=" + (fillEffect == 5 ? 1 : 0) + ");";
    }

    /** The standard CSS gradient. */
    public static String gradientImage(Color fore, Color back, int fillEffect) {
        return fillEffect == 5
                ? "background-image:radial-gradient(ellipse at center, " + css(fore) + " 0%, " + css(back) + " 100%);"
                : "background-image:linear-gradient(to bottom, " + css(fore) + " 0%, " + css(back) + " 100%);";
    }

    /**
     * The CSS width and style of an Excel border line style (0 none, 1 thin, 2 medium, 3 dashed, 4 dotted, 5 thick,
     * 6 double, 7 hair, 8-13 medium dashed and dash-dot kinds), in points, or in pixels for border mode 1.
     */
    public static String borderLineCss(int lineStyle, int borderMode) {
        if (lineStyle == 0) {
            return "none";
        }
        String style;
        switch (lineStyle) {
            case 3:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
                style = "dashed";
                break;
            case 4:
            case 7:
                style = "dotted";
                break;
            case 6:
                style = "double";
                break;
            default:
                style = "solid";
                break;
        }
        // Double lines are 3 pixels wide. Points are pixels × 0.75, so a double line in point mode
        // gives "2.3pt double".
        int pixels = lineStyle == 6 ? 3 : LayoutUtil.getLineWidth(lineStyle);
        String width = borderMode == 1 ? pixels + "px" : String.format(java.util.Locale.ROOT, "%.1fpt", pixels * 0.75);
        return width + " " + style;
    }

    /** The CSS of the style's border of a type (1 left, 2 right, 4 top, 8 bottom): its line and colour, or none. */
    public static String borderCss(XfStyle style, int type, int borderMode) {
        BorderSide side = style.getBorders().getBorder(type);
        String line = borderLineCss(side.getLineStyle(), borderMode);
        // A line style of none gets no colour.
        return "none".equals(line) ? line : line + " " + css(side.getColor());
    }

    /**
     * Cell text for a page: with text format 1 as it is; else escaped, with runs of spaces kept as &amp;nbsp;
     * (text option 1) and line breaks written as &lt;br&gt; (option 2). The font is the one the text is shown in.
     */
    public static String formatText(String text, int textFormat, int textOptions, FontInfo font) {
        // Text format 1 is returned without escaping; null stays null.
        if (text == null || textFormat == 1) {
            return text;
        }
        String html = escapeHtml(text);
        if ((textOptions & 1) != 0) {
            // Each pair of spaces becomes "&nbsp; " so the browser keeps the run ("a  b" gives
            // "a&nbsp; b"); a leading space also becomes &nbsp;.
            html = html.replace("  ", "&nbsp; ");
            if (html.startsWith(" ")) {
                html = "&nbsp;" + html.substring(1);
            }
        }
        if ((textOptions & 2) != 0) {
            // \r\n is replaced first so that it gives one <br>, not two.
            html = html.replace("\r\n", "<br>").replace("\n", "<br>");
        }
        return html;
    }

    /**
     * Resolves a hyperlink's address as a place in the book: "Sheet!A1:B2" puts the sheet's name into sheetName[0]
     * and the range into range[0] and gives true; a range of the current sheet ("B2") gives false with the range;
     * any other address false with an empty range.
     */
    public static boolean resolveLink(FontTable book, CellReference link, String[] sheetName, CellArea[] range) {
        sheetName[0] = null;
        range[0] = CellArea.EMPTY;
        String address = link.getAddress();
        if (address == null) {
            return false;
        }
        int bang = address.lastIndexOf('!');
        // Quotes are removed from the sheet name: "'My Sheet'!A1" names My Sheet. An unknown sheet
        // gives false with the empty range.
        String sheet = bang < 0 ? null : address.substring(0, bang).replace("'", "");
        if (sheet != null && book.getByName(sheet) == null) {
            return false;
        }
        CellArea area = parseRange(bang < 0 ? address : address.substring(bang + 1));
        if (area == null) {
            return false;
        }
        range[0] = area;
        sheetName[0] = sheet;
        // True only when a sheet is named; a range of the current sheet comes back with false.
        return sheet != null;
    }

    /** A range in A1 notation (A1 or A1:B2, $ allowed), or null. */
    private static CellArea parseRange(String text) {
        // One to three column letters, a row number, and an optional second cell after a colon; $
        // signs are allowed before either part.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\$?([A-Za-z]{1,3})\\$?(\\d+)(?::\\$?([A-Za-z]{1,3})\\$?(\\d+))?")
                .matcher(text.trim());
        if (!m.matches()) {
            return null;
        }
        // Rows in the text count from 1; B3 gives row 2.
        int row = Integer.parseInt(m.group(2)) - 1;
        int column = CellNameUtil.columnNameToIndex(m.group(1));
        return m.group(3) == null ? CellArea.create(row, column, row, column)
                : CellArea.create(row, column, Integer.parseInt(m.group(4)) - 1, CellNameUtil.columnNameToIndex(m.group(3)));
    }

    /** The file extension of the image format of the options (5 jpg, 7 bmp, 66 gif, 68 svg, else png), without the dot. */
    public static String toExtension(ImageStream format) {
        switch (format.getId()) {
            case 5:
                return "jpg";
            case 7:
                return "bmp";
            case 66:
                return "gif";
            case 68:
                return "svg";
            default:
                return "png";
        }
    }
}
