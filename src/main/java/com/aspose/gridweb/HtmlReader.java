/*
 * Drives the JDK's ParserDelegator with this object as its callback: read decodes the bytes as
 * UTF-8, the parser pushes start, simple, text and end events, and then read makes sure one sheet
 * exists and runs the workbook preparation. The callbacks share a cursor (depth, row, column,
 * current cell, its attributes and text buffer) that only the outermost table advances; nested
 * tables raise depth, and their rows and cells are skipped. Stylesheet text read inside a style
 * element fills the class map, which endCell combines with each cell's inline style.
 */
package com.aspose.gridweb;

import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.parser.ParserDelegator;

/**
 * Reads an HTML page into a document through the JDK's HTML parser: each table is a sheet (named by the anchor
 * before it), its cells' text, numbers (x:num) and formulas (x:fmla), spanned cells as merges, column widths, row
 * heights and the basic styles of the stylesheet's classes and the cells' own style.
 */
final class HtmlReader extends HTMLEditorKit.ParserCallback {
    /**
     * Group 1 is the class name and group 2 the raw declaration body up to the first closing
     * brace.
     */
    private static final Pattern RULE = Pattern.compile("\\.([\\w-]+)\\s*\\{([^}]*)\\}");
    /**
     * A value is either a double-quoted string with backslash escapes, so semicolons inside it
     * survive (as in number formats), or everything up to the next semicolon.
     */
    private static final Pattern DECLARATION = Pattern.compile("([\\w-]+)\\s*:\\s*(\"(?:[^\"\\\\]|\\\\.)*\"|[^;]*)");

    private final SpreadsheetDocument document;
    /**
     * Declaration bodies by class name; a later rule for the same class replaces the earlier one.
     */
    private final HashMap<String, String> classes = new HashMap<>();
    /**
     * Workbook style indexes keyed by the combined declaration text, so cells with the same class
     * and inline style share one style.
     */
    private final HashMap<String, Integer> styles = new HashMap<>();
    /** The cells of the sheet that spans of rows above have taken, by row and column. */
    private final HashSet<Long> taken = new HashSet<>();
    private SheetCellData cells;
    private String anchor;
    private int depth;
    /**
     * Starts at -1 so that the first tr of a table moves it to row 0.
     */
    private int row = -1;
    private int column;
    private boolean inStyle;
    private CellItem cell;
    private MutableAttributeSet cellAttributes;
    private StringBuilder text;

    HtmlReader(SpreadsheetDocument document) {
        this.document = document;
    }

    void read(byte[] data) throws Exception {
        // The true argument makes the parser ignore any charset a meta tag declares, since the
        // text is already decoded.
        new ParserDelegator().parse(new StringReader(new String(data, StandardCharsets.UTF_8)), this, true);
        // A page without a top-level table still yields a workbook with one sheet.
        if (document.getSheets().getCount() == 0) {
            document.getSheets().addSheet();
        }
        WorkbookLoadHelper.prepare(document);
    }

    @Override
    public void handleStartTag(HTML.Tag tag, MutableAttributeSet attributes, int pos) {
        if (tag == HTML.Tag.STYLE) {
            inStyle = true;
        } else if (tag == HTML.Tag.A && attributes.getAttribute(HTML.Attribute.NAME) != null) {
            anchor = (String) attributes.getAttribute(HTML.Attribute.NAME);
        } else if (tag == HTML.Tag.TABLE && ++depth == 1) {
            FontTable sheets = document.getSheets();
            Worksheet sheet = sheets.get(sheets.addSheet());
            // An anchor already used as a sheet name is skipped, and the sheet keeps its default
            // name.
            if (anchor != null && sheets.getByName(anchor) == null) {
                sheet.setName(anchor);
            }
            cells = sheet.getCells();
            taken.clear();
            row = -1;
            column = 0;
        } else if (depth != 1) {
            return;
        } else if (tag == HTML.Tag.TR) {
            row++;
            column = 0;
            int height = number(attributes, HTML.Attribute.HEIGHT);
            // Spaces are removed first, so "display: none" also hides the row.
            if (style(attributes).replace(" ", "").contains("display:none")) {
                cells.setRowHidden(row);
            } else if (height > 0 && height != cells.getRowHeightPixels(row)) {
                cells.setRowHeightPixels(row, height);
            }
        } else if (tag == HTML.Tag.TD || tag == HTML.Tag.TH) {
            // Keys pack the row into the high 32 bits and the column into the low ones; this skips
            // columns that a rowspan from above has taken.
            while (taken.contains((long) row << 32 | column)) {
                column++;
            }
            cell = cells.getRow(row).getOrCreateCell(column);
            // A copy, because endCell reads these attributes after this callback has returned.
            cellAttributes = new SimpleAttributeSet(attributes);
            text = new StringBuilder();
        } else if (tag == HTML.Tag.BR && text != null) {
            text.append('\n');
        }
    }

    @Override
    public void handleSimpleTag(HTML.Tag tag, MutableAttributeSet attributes, int pos) {
        // col elements arrive as simple tags; the column cursor advances once per spanned column,
        // and the next tr resets it.
        if ("col".equals(tag.toString()) && depth == 1) {
            // A missing or unparsable span gives 0, so each col covers at least one column.
            int span = Math.max(1, number(attributes, "span"));
            for (int i = 0; i < span; i++, column++) {
                if (style(attributes).replace(" ", "").contains("display:none")) {
                    cells.hideColumn(column);
                } else if (number(attributes, HTML.Attribute.WIDTH) > 0) {
                    cells.setColumnWidthPixelsAt(column, number(attributes, HTML.Attribute.WIDTH));
                }
            }
        } else {
            // Other simple tags, such as br and named anchors, take the start-tag path.
            handleStartTag(tag, attributes, pos);
        }
    }

    @Override
    public void handleText(char[] data, int pos) {
        if (inStyle) {
            // Each text chunk is scanned on its own.
            Matcher m = RULE.matcher(new String(data));
            while (m.find()) {
                classes.put(m.group(1), m.group(2));
            }
        } else if (text != null) {
            text.append(data);
        }
    }

    @Override
    public void handleEndTag(HTML.Tag tag, int pos) {
        if (tag == HTML.Tag.STYLE) {
            inStyle = false;
        } else if (tag == HTML.Tag.TABLE) {
            depth--;
            // The anchor names only the table that directly follows it.
            anchor = null;
        } else if ((tag == HTML.Tag.TD || tag == HTML.Tag.TH) && depth == 1 && cell != null) {
            endCell();
        }
    }

    /** Puts the cell's value, formula and style, and marks the cells its spans take (a merge unless ignored). */
    private void endCell() {
        // Class body, then inline style, so inline declarations apply later and win; ";" alone
        // means neither exists and the cell keeps its style.
        String css = style(cellAttributes);
        Object name = cellAttributes.getAttribute(HTML.Attribute.CLASS);
        String declarations = (name == null ? "" : classes.getOrDefault(name.toString(), "")) + ";" + css;
        if (!declarations.equals(";")) {
            Integer index = styles.get(declarations);
            if (index == null) {
                index = document.getSheets().add(readStyle(declarations));
                styles.put(declarations, index);
            }
            cell.setStyleIndex(index);
        }
        // the text as the value it reads as (a number, TRUE or FALSE, an error, else text), x:num the exact number
        cell.putValue(text.toString().replace('\u00A0', ' ').trim(), true);
        // An x:num replaces the value parsed from the text; with only x:fmla the parsed value
        // stays as the formula's result.
        Object number = cellAttributes.getAttribute("num");
        Object formula = cellAttributes.getAttribute("fmla");
        if (formula != null || number != null) {
            SpreadsheetMLReader.put(cell, number != null ? Double.valueOf(number.toString()) : cell.getValue(),
                    formula == null ? null : formula.toString());
        }
        int across = Math.max(1, number(cellAttributes, HTML.Attribute.COLSPAN));
        int down = Math.max(1, number(cellAttributes, HTML.Attribute.ROWSPAN));
        // Marks the whole span, the cell included: colspan 2 and rowspan 3 at row 1, column 4 take
        // rows 1 to 3, columns 4 and 5.
        for (int r = row; r < row + down; r++) {
            for (int c = column; c < column + across; c++) {
                taken.add((long) r << 32 | c);
            }
        }
        // mso-ignore:colspan is looked for only in the inline style; with it the span adds no
        // merge.
        if ((across > 1 || down > 1) && !css.replace(" ", "").contains("mso-ignore:colspan")) {
            cells.mergeRegion(row, column, row + down - 1, column + across - 1);
        }
        column += across;
        // Clearing these makes stray text and repeated end tags leave the finished cell alone.
        cell = null;
        text = null;
    }

    /** The style of CSS declarations: font, fill colour, alignment, wrapping and number format. */
    private XfStyle readStyle(String declarations) {
        FontTable book = document.getSheets();
        Style style = new Style(book);
        // Starts from the workbook's default style, so properties the declarations omit keep their
        // defaults.
        style.copyFrom(book.getDefaultStyle());
        FontInfo font = style.getFont();
        Matcher m = DECLARATION.matcher(declarations);
        while (m.find()) {
            String value = m.group(2).trim();
            switch (m.group(1).toLowerCase()) {
                case "font-weight":
                    // Numeric weights 600 to 900 count as bold; 400 and 500 do not.
                    font.setBold("bold".equals(value) || value.matches("[6-9]00"));
                    break;
                case "font-style":
                    font.setItalic("italic".equals(value));
                    break;
                case "font-size":
                    // Only point sizes are read; px or em sizes leave the default size.
                    if (value.endsWith("pt")) {
                        font.setSize(Double.parseDouble(value.substring(0, value.length() - 2)));
                    }
                    break;
                case "font-family":
                    // Takes the first family with quotes stripped: "Arial Narrow", serif gives
                    // Arial Narrow.
                    font.setName(value.replace("\"", "").split(",")[0].trim());
                    break;
                case "color":
                    if (value.matches("#[0-9A-Fa-f]{6}")) {
                        // The alpha is forced opaque: #1F497D becomes 0xFF1F497D.
                        font.setColor(PathResolver.fromArgb(0xFF000000 | Integer.parseInt(value.substring(1), 16)));
                    }
                    break;
                case "background":
                case "background-color":
                    if (value.matches("#[0-9A-Fa-f]{6}")) {
                        // Pattern 1 is set along with the colour so that the fill shows.
                        style.setPattern(1);
                        style.setBackgroundColor(PathResolver.fromArgb(0xFF000000 | Integer.parseInt(value.substring(1), 16)));
                    }
                    break;
                case "text-decoration":
                    font.setUnderline(value.contains("underline") ? 1 : 0);
                    font.setStrikeout(value.contains("line-through"));
                    break;
                case "text-align":
                    // center, justify, left and right map to 1, 6, 7 and 8; an unknown value keeps
                    // the current alignment.
                    int align = java.util.Arrays.asList("center", "justify", "left", "right").indexOf(value);
                    style.setHorizontalAlignment(align < 0 ? style.getHorizontalAlignment() : new int[] { 1, 6, 7, 8 }[align]);
                    break;
                case "vertical-align":
                    // top gives 9, middle 1, and any other value 0.
                    style.setVerticalAlignment("top".equals(value) ? 9 : "middle".equals(value) ? 1 : 0);
                    break;
                case "white-space":
                    style.setWrapText("normal".equals(value));
                    break;
                case "mso-number-format":
                    // Strips the surrounding quotes, then the backslash escapes: "0\.00" in quotes
                    // becomes 0.00.
                    style.setCustomFormat(value.replaceAll("^\"|\"$", "").replaceAll("\\\\(.)", "$1"));
                    break;
                default:
                    break;
            }
        }
        return style;
    }

    private static String style(MutableAttributeSet attributes) {
        Object style = attributes.getAttribute(HTML.Attribute.STYLE);
        // A missing style gives an empty string, so callers can call contains without a null
        // check.
        return style == null ? "" : style.toString();
    }

    private static int number(MutableAttributeSet attributes, Object name) {
        Object value = attributes.getAttribute(name);
        try {
            // An absent or non-integer value such as "50%" gives 0, which callers read as not set.
            return value == null ? 0 : Integer.parseInt(value.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
