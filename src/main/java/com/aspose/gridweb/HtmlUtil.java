package com.aspose.gridweb;

/**
 * Text and CSS helpers of the HTML export: escaping, numbered file names, gradient fills for each browser
 * family, border lines and anchors.
 */
public final class HtmlUtil {
    private HtmlUtil() {
    }

    /** The text with &amp;, &lt;, &gt;, double and single quotes escaped for HTML text and attributes. */
    public static String escapeHtml(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&':
                    sb.append("&amp;");
                    break;
                case '<':
                    sb.append("&lt;");
                    break;
                case '>':
                    sb.append("&gt;");
                    break;
                case '"':
                    sb.append("&quot;");
                    break;
                case '\'':
                    sb.append("&#39;");
                    break;
                default:
                    sb.append(c);
                    break;
            }
        }
        return sb.toString();
    }

    /** The text for a double-quoted attribute: &amp; and double quotes escaped. */
    public static String escapeQuotes(String text) {
        return text == null ? null : text.replace("&", "&amp;").replace("\"", "&quot;");
    }

    public static String encodeAttribute(String text) {
        return escapeHtml(text);
    }

    /** The number with leading zeros to the width, as the export numbers its image files (image001). */
    public static String padLeft(int value, int width) {
        StringBuilder sb = new StringBuilder(Integer.toString(value));
        while (sb.length() < width) {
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
        return name.replaceAll("[\\\\/:*?\"<>|\\s]", "_");
    }

    /** The width as a percentage of the total, for responsive pages. */
    public static String formatWidthPercent(double width, double total) {
        double percent = total <= 0.0 ? 100.0 : width * 100.0 / total;
        return String.format(java.util.Locale.ROOT, "%.2f%%", percent);
    }

    /** The anchor of the top left cell of a range in the sheet's page, such as #B3. */
    public static String rangeAnchor(CellRange2 range) {
        return "#" + GridCells.cellIndexToName(range.firstRow, range.firstColumn);
    }

    /** Whether the shape lies outside the exported range. */
    public static boolean isHiddenBy(DrawingShape shape, CellRange2 range) {
        return shape.getLowerRightRow() < range.firstRow || shape.getUpperLeftRow() > range.lastRow
                || shape.getLowerRightColumn() < range.firstColumn || shape.getUpperLeftColumn() > range.lastColumn;
    }

    private static String css(Color color) {
        return String.format("#%06X", color.toArgb() & 0xFFFFFF);
    }

    private static String gradient(Color fore, Color back, int fillEffect, String prefix) {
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
        int pixels = lineStyle == 6 ? 3 : LayoutUtil.getLineWidth(lineStyle);
        String width = borderMode == 1 ? pixels + "px" : String.format(java.util.Locale.ROOT, "%.1fpt", pixels * 0.75);
        return width + " " + style;
    }

    /** The CSS of the style's border of a type (1 left, 2 right, 4 top, 8 bottom): its line and colour, or none. */
    public static String borderCss(CellStyle3 style, int type, int borderMode) {
        BorderSide side = style.getBorders().getBorder(type);
        String line = borderLineCss(side.getLineStyle(), borderMode);
        return "none".equals(line) ? line : line + " " + css(side.getColor());
    }
}
