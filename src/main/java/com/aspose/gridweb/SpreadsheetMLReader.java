/*
 * Parses SpreadsheetML bytes into the document in a fixed order. First each Style element becomes
 * a book style, and its ss:ID is mapped to the style's index. Then one named sheet is made per
 * Worksheet element, and each Table is read into its sheet. readTable walks the Column, Row and
 * Cell elements with a running zero-based index that ss:Index can move; readCell applies the
 * mapped style, the Data value, comments and the formula, which toA1 rewrites before put stores
 * it. The styles map is the state shared between read and readCell, so styles must be loaded
 * before any table.
 */
package com.aspose.gridweb;

import com.aspose.gridweb.internal.util.CellNameUtil;
import java.io.ByteArrayInputStream;
import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads an XML Spreadsheet 2003 (SpreadsheetML) file into a document: its styles, and each worksheet's table with
 * column widths, row heights, cells (values, R1C1 formulas, merges) and comments.
 */
final class SpreadsheetMLReader {
    /**
     * Every ss: attribute is looked up in this namespace. Through getAttributeNS an absent
     * attribute reads as an empty string, which is why the code tests hasAttributeNS before
     * parsing numbers.
     */
    private static final String SS = "urn:schemas-microsoft-com:office:spreadsheet";
    // an R1C1 reference: R, R2 or R[-1], then C, C3 or C[1]
    private static final Pattern R1C1 = Pattern.compile("(?<![A-Za-z0-9_.])R(\\[-?\\d+\\]|\\d+)?C(\\[-?\\d+\\]|\\d+)?(?![A-Za-z0-9_(])");

    private final SpreadsheetDocument document;
    /**
     * Maps each Style's ss:ID to the index the book gave it. It is filled in read before any cell
     * is read, and readCell looks cells' StyleID up here.
     */
    private final HashMap<String, Integer> styles = new HashMap<>();

    SpreadsheetMLReader(SpreadsheetDocument document) {
        this.document = document;
    }

    void read(byte[] data) throws Exception {
        Element root = XmlReaderFactory.parse(new ByteArrayInputStream(data)).getDocumentElement();
        FontTable sheets = document.getSheets();
        // Only the Style children of the first Styles element under the root are read.
        for (Element style : children(root, "Styles", "Style")) {
            styles.put(style.getAttributeNS(SS, "ID"), sheets.add(readStyle(style)));
        }
        Element[] worksheets = children(root, null, "Worksheet");
        // every sheet first, so that formulas can refer to the sheets after their own
        for (Element worksheet : worksheets) {
            // All sheets are made and named before any table is read, so sheet i is the one made
            // for the i-th Worksheet element when the book held no sheets before.
            sheets.get(sheets.addSheet()).setName(worksheet.getAttributeNS(SS, "Name"));
        }
        for (int i = 0; i < worksheets.length; i++) {
            readTable(worksheets[i], sheets.get(i).getCells());
            // The comment list is refreshed after the table, because readCell adds the cell
            // comments while the cells are read.
            sheets.get(i).getCellComments().refresh();
        }
        // A file with no Worksheet still leaves the book with one sheet.
        if (sheets.getCount() == 0) {
            sheets.addSheet();
        }
        WorkbookLoadHelper.prepare(document);
    }

    private void readTable(Element worksheet, SheetCellData cells) {
        int c = 0;
        for (Element column : children(worksheet, "Table", "Column")) {
            // Columns without ss:Index follow the end of the previous Column element's span.
            c = index(column, c);
            // Span counts the extra columns: Span 2 at column 3 covers columns 3, 4 and 5.
            int span = column.hasAttributeNS(SS, "Span") ? Integer.parseInt(column.getAttributeNS(SS, "Span")) : 0;
            for (int i = c; i <= c + span; i++) {
                // A hidden column is only hidden; its width is not read.
                if ("1".equals(column.getAttributeNS(SS, "Hidden"))) {
                    cells.hideColumn(i);
                } else if (column.hasAttributeNS(SS, "Width")) {
                    // The Width is in points, and dividing by 0.75 gives pixels: Width 48 sets 64
                    // pixels.
                    cells.setColumnWidthPixelsAt(i, (int) Math.round(Double.parseDouble(column.getAttributeNS(SS, "Width")) / 0.75));
                }
            }
            c += span + 1;
        }
        int r = 0;
        for (Element row : children(worksheet, "Table", "Row")) {
            // A hidden row ignores its Height; a Height is taken as points.
            r = index(row, r);
            if ("1".equals(row.getAttributeNS(SS, "Hidden"))) {
                cells.setRowHidden(r);
            } else if (row.hasAttributeNS(SS, "Height")) {
                cells.setRowHeight(r, Double.parseDouble(row.getAttributeNS(SS, "Height")));
            }
            // The cell index restarts at zero for each row, and each Cell's ss:Index can jump
            // ahead.
            c = 0;
            for (Element cell : children(row, null, "Cell")) {
                c = index(cell, c);
                readCell(cell, cells.getRow(r).getOrCreateCell(c));
                int across = cell.hasAttributeNS(SS, "MergeAcross") ? Integer.parseInt(cell.getAttributeNS(SS, "MergeAcross")) : 0;
                int down = cell.hasAttributeNS(SS, "MergeDown") ? Integer.parseInt(cell.getAttributeNS(SS, "MergeDown")) : 0;
                if (across > 0 || down > 0) {
                    // The merge spans from the cell to MergeDown rows below and MergeAcross
                    // columns to the right.
                    cells.mergeRegion(r, c, r + down, c + across);
                }
                // The cells a merge covers are absent from the XML, so the next implicit index
                // skips them. MergeAcross 2 at column 1 makes the next cell column 4.
                c += across + 1;
            }
            r++;
        }
    }

    /** The zero-based index an element's ss:Index gives, else the next one. */
    private static int index(Element element, int next) {
        // ss:Index is one-based: Index 5 gives 4.
        return element.hasAttributeNS(SS, "Index") ? Integer.parseInt(element.getAttributeNS(SS, "Index")) - 1 : next;
    }

    private void readCell(Element cell, CellItem target) {
        Integer style = styles.get(cell.getAttributeNS(SS, "StyleID"));
        // A StyleID that matches no Style leaves the cell's style as it is.
        if (style != null) {
            target.setStyleIndex(style);
        }
        Object value = null;
        // When a cell holds several Data elements, the last one's value wins.
        for (Element data : children(cell, null, "Data")) {
            String text = data.getTextContent();
            switch (data.getAttributeNS(SS, "Type")) {
                case "Number":
                    value = Double.parseDouble(text);
                    break;
                case "Boolean":
                    // Only the text 1 (after trimming) gives TRUE; any other text gives FALSE.
                    value = "1".equals(text.trim());
                    break;
                case "DateTime":
                    // The ISO local date-time is turned by POI's DateUtil into an Excel serial
                    // number, so the cell holds a number.
                    value = org.apache.poi.ss.usermodel.DateUtil.getExcelDate(LocalDateTime.parse(text));
                    break;
                case "Error":
                    // Error text stays text here; put recognises it as an error value.
                    value = text;
                    break;
                default:
                    // String and a missing Type both keep the raw text.
                    value = text;
                    break;
            }
        }
        for (Element comment : children(cell, null, "Comment")) {
            CellCommentList notes = target.owner.getCellComments();
            // Each Comment element adds a note at the cell's own row and column. getTextContent
            // flattens any formatted runs inside it to plain text.
            CellComment note = notes.getEntry(notes.addEntry(target.getRow(), target.getColumn()));
            note.setNote(comment.getTextContent());
            note.setAuthor(comment.getAttributeNS(SS, "Author"));
            note.getShape().getVisibility().setVisible("1".equals(comment.getAttributeNS(SS, "ShowAlways")));
        }
        String formula = cell.getAttributeNS(SS, "Formula");
        // A cell without a Formula attribute gets only its value. Otherwise the R1C1 text is made
        // A1 relative to this cell.
        put(target, value, formula.isEmpty() ? null : toA1(formula, target.getRow(), target.getColumn()));
    }

    /**
     * Puts a value into a cell, or a formula (A1 text with its "=") with the value as its last result; a formula the
     * engine does not read keeps its value. A text that is an error value (#N/A ...) is stored as that error.
     */
    static void put(CellItem target, Object value, String formula) {
        if (formula != null) {
            try {
                // A formula the engine cannot read throws here, and control falls through to
                // storing the value alone.
                target.setFormula(formula);
                BinaryValue result = target.getFormulaValue();
                result.value = value;
                // The cached result's type code follows the value: 1 number, 2 boolean, 0 none, 3
                // error text, 4 other text.
                result.type = value instanceof Number ? 1 : value instanceof Boolean ? 2
                        : value == null ? 0 : RowCell.isErrorText(value.toString()) ? 3 : 4;
                return;
            } catch (RuntimeException e) {
                // a formula the engine does not read keeps its result as a value
            }
        }
        if (value instanceof String && RowCell.isErrorText((String) value)) {
            // Error text goes through putValue with true, so it becomes an error value rather than
            // a string.
            target.putValue((String) value, true);
        } else {
            target.setRawValue(value);
        }
    }

    /** A formula's R1C1 references as A1 references from its cell. */
    static String toA1(String formula, int row, int column) {
        // Splitting on quotes with a limit of -1 keeps empty parts. Even-indexed parts lie outside
        // string literals, so only those are rewritten, and the join restores the quotes.
        String[] parts = formula.split("\"", -1);
        for (int i = 0; i < parts.length; i += 2) {
            Matcher m = R1C1.matcher(parts[i]);
            StringBuilder sb = new StringBuilder();
            while (m.find()) {
                // A1 puts the column first, so group 2 (C) is converted before group 1 (R). For
                // example, =R[-1]C+"RC" in zero-based row 4 gives row 3, written 4, while "RC"
                // inside the quotes stays unchanged.
                String ref = reference(m.group(2), column, true) + reference(m.group(1), row, false);
                m.appendReplacement(sb, Matcher.quoteReplacement(ref));
            }
            m.appendTail(sb);
            parts[i] = sb.toString();
        }
        return String.join("\"", parts);
    }

    /** One part of an R1C1 reference in A1: R2 is $2, R[-1] the row above, R this row (columns as letters). */
    private static String reference(String part, int base, boolean column) {
        // A bare number is absolute and one-based, a bracketed one is an offset from the cell, and
        // a missing part means the cell's own row or column. R2 gives $2, and R[-1] from
        // zero-based row 4 gives 4.
        boolean absolute = part != null && !part.startsWith("[");
        int index = part == null ? base : absolute ? Integer.parseInt(part) - 1
                : base + Integer.parseInt(part.substring(1, part.length() - 1));
        String name = column ? CellNameUtil.columnIndexToName(index) : String.valueOf(index + 1);
        return absolute ? "$" + name : name;
    }

    private XfStyle readStyle(Element source) {
        FontTable book = document.getSheets();
        Style style = new Style(book);
        // The style starts as a copy of the default style, so anything the XML leaves out keeps
        // the default.
        style.copyFrom(book.getDefaultStyle());
        // A null name takes every child element, and each one is told apart by its local name.
        for (Element part : children(source, null, null)) {
            switch (part.getLocalName()) {
                case "Alignment":
                    style.setHorizontalAlignment(alignment(part.getAttributeNS(SS, "Horizontal"), style.getHorizontalAlignment()));
                    style.setVerticalAlignment(alignment(part.getAttributeNS(SS, "Vertical"), style.getVerticalAlignment()));
                    // A missing WrapText turns wrapping off rather than keeping the default's
                    // setting.
                    style.setWrapText("1".equals(part.getAttributeNS(SS, "WrapText")));
                    break;
                case "Borders":
                    for (Element border : children(part, null, "Border")) {
                        readBorder(border, style);
                    }
                    break;
                case "Font":
                    FontInfo font = style.getFont();
                    if (part.hasAttributeNS(SS, "FontName")) {
                        font.setName(part.getAttributeNS(SS, "FontName"));
                    }
                    if (part.hasAttributeNS(SS, "Size")) {
                        font.setSize(Double.parseDouble(part.getAttributeNS(SS, "Size")));
                    }
                    if (part.hasAttributeNS(SS, "Color")) {
                        font.setColor(color(part.getAttributeNS(SS, "Color")));
                    }
                    // Bold, Italic and StrikeThrough are set false when absent. Any Underline
                    // value gives underline 1.
                    font.setBold("1".equals(part.getAttributeNS(SS, "Bold")));
                    font.setItalic("1".equals(part.getAttributeNS(SS, "Italic")));
                    font.setStrikeout("1".equals(part.getAttributeNS(SS, "StrikeThrough")));
                    font.setUnderline(part.hasAttributeNS(SS, "Underline") ? 1 : 0);
                    break;
                case "Interior":
                    // Only a Solid pattern with a color sets the fill; other patterns leave the
                    // default's interior.
                    if ("Solid".equals(part.getAttributeNS(SS, "Pattern")) && part.hasAttributeNS(SS, "Color")) {
                        style.setPattern(1);
                        style.setBackgroundColor(color(part.getAttributeNS(SS, "Color")));
                    }
                    break;
                case "NumberFormat":
                    if (part.hasAttributeNS(SS, "Format")) {
                        style.setCustomFormat(part.getAttributeNS(SS, "Format"));
                    }
                    break;
                default:
                    break;
            }
        }
        return style;
    }

    private static void readBorder(Element border, XfStyle style) {
        String position = border.getAttributeNS(SS, "Position");
        String line = border.getAttributeNS(SS, "LineStyle");
        String weight = border.getAttributeNS(SS, "Weight");
        // The Position is matched against BORDER_NAMES; a position not among them sets nothing.
        for (int i = 0; i < SpreadsheetMLWriter.BORDER_NAMES.length; i++) {
            if (!SpreadsheetMLWriter.BORDER_NAMES[i].equals(position)) {
                continue;
            }
            int lineStyle = 1;
            // The line style is the code whose LINES name and WEIGHTS value both match, and a
            // missing Weight counts as 1. Continuous with weight 2 gives 2; no match leaves 1
            // (thin). Index 0 (None) is never chosen.
            for (int j = 1; j < SpreadsheetMLWriter.LINES.length; j++) {
                if (SpreadsheetMLWriter.LINES[j].equals(line)
                        && String.valueOf(SpreadsheetMLWriter.WEIGHTS[j]).equals(weight.isEmpty() ? "1" : weight)) {
                    lineStyle = j;
                    break;
                }
            }
            BorderSide side = style.getBorders().getBorder(SpreadsheetMLWriter.BORDER_TYPES[i]);
            side.setLineStyle(lineStyle);
            if (border.hasAttributeNS(SS, "Color")) {
                // The color's # is dropped, the six hex digits are parsed, and the alpha byte is
                // forced to opaque.
                side.setColor(Color.fromArgb(0xFF000000 | Integer.parseInt(border.getAttributeNS(SS, "Color").substring(1), 16)));
            }
            // The border's flag is marked so that this side counts as set on the style.
            style.markBorder(SpreadsheetMLWriter.BORDER_FLAGS[i]);
        }
    }

    private static int alignment(String name, int current) {
        for (int i = 0; i < SpreadsheetMLWriter.ALIGNMENTS.length; i++) {
            // The position in ALIGNMENTS is the alignment code. An unknown or empty name keeps the
            // current alignment.
            if (SpreadsheetMLWriter.ALIGNMENTS[i].equals(name)) {
                return i;
            }
        }
        return current;
    }

    private static ColorValue color(String hex) {
        // The leading # is stripped and full alpha is added: #FF0000 gives 0xFFFF0000.
        return PathResolver.fromArgb(0xFF000000 | Integer.parseInt(hex.substring(1), 16));
    }

    /** The child elements of a name (any with null), inside the child element of a name when one is given. */
    private static Element[] children(Element parent, String inside, String name) {
        Element from = parent;
        if (inside != null) {
            // Only the first child element named inside is searched; when there is none, the empty
            // result is returned at once.
            Element[] found = children(parent, null, inside);
            if (found.length == 0) {
                return found;
            }
            from = found[0];
        }
        java.util.ArrayList<Element> result = new java.util.ArrayList<>();
        NodeList nodes = from.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            // Text and whitespace nodes are skipped, and names are matched by local name, so the
            // prefix an element uses does not matter.
            if (node instanceof Element && (name == null || name.equals(node.getLocalName()))) {
                result.add((Element) node);
            }
        }
        return result.toArray(new Element[0]);
    }
}
