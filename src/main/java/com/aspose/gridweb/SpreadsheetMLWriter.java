/*
 * Serialises the book as one SpreadsheetML string. write first renders every sheet into a body
 * buffer through writeSheet, and writeCell adds each style index a cell uses to a sorted set. Only
 * then is the header written, followed by a Default style and one sN style per collected index,
 * then the body, all encoded as UTF-8. writeSheet merges real cells with comment-only positions
 * row by row; writeCell renders the merge, style, formula (via toR1C1), value and comment. The
 * alignment, line, weight and border tables are shared with the reader, which decodes by the same
 * indexes.
 */
package com.aspose.gridweb;

import com.aspose.gridweb.system.base.io.Stream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Writes a workbook as an XML Spreadsheet 2003 (SpreadsheetML) file: the styles its cells use, and each sheet's
 * table with its column widths, row heights, cells (values, R1C1 formulas, merges) and comments.
 */
final class SpreadsheetMLWriter extends DocumentWriter {
    /** Excel's alignment codes (0 bottom ... 9 top) by their SpreadsheetML names. */
    static final String[] ALIGNMENTS = {"Bottom", "Center", "CenterAcrossSelection", "Distributed", "Fill",
        "Automatic", "Justify", "Left", "Right", "Top"};
    /** Excel's border line styles (1 thin ... 13 slanted dash dot) as a SpreadsheetML line style and weight. */
    static final String[] LINES = {"None", "Continuous", "Continuous", "Dash", "Dot", "Continuous", "Double",
        "Continuous", "Dash", "DashDot", "DashDot", "DashDotDot", "DashDotDot", "SlantDashDot"};
    /**
     * The weight of each line-style code pairs with LINES at the same index. Each name and weight
     * pair occurs once, so the reader can map the pair back to the code; for example, code 5 is
     * Continuous with weight 3.
     */
    static final int[] WEIGHTS = {0, 1, 2, 1, 1, 3, 3, 0, 2, 1, 2, 1, 2, 2};
    /** The border flags of the style (2 left, 3 right, 4 top, 5 bottom), their types and SpreadsheetML names. */
    static final int[] BORDER_FLAGS = {2, 3, 4, 5};
    /**
     * These are the border types for getBorder, at the same index as their flag and name.
     */
    static final int[] BORDER_TYPES = {1, 2, 4, 8};
    static final String[] BORDER_NAMES = {"Left", "Right", "Top", "Bottom"};
    // an A1 reference outside quotes: $A$1, A1 (not a function or sheet name)
    private static final Pattern A1 = Pattern.compile("(?<![A-Za-z0-9_.$\\]])(\\$?)([A-Za-z]{1,3})(\\$?)([0-9]+)(?![A-Za-z0-9_(])");

    private final SpreadsheetDocument document;

    SpreadsheetMLWriter(SpreadsheetDocument document) {
        this.document = document;
    }

    @Override
    void write(Stream stream) {
        FontTable sheets = document.getSheets();
        // The sorted set gives each style one Style element, in index order. It is only complete
        // after every sheet has been rendered, which is why the body is built first.
        TreeSet<Integer> used = new TreeSet<>();
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < sheets.getCount(); i++) {
            writeSheet(body, sheets.get(i), used);
        }
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        xml.append("<?mso-application progid=\"Excel.Sheet\"?>\n")
                .append("<Workbook xmlns=\"urn:schemas-microsoft-com:office:spreadsheet\"")
                .append(" xmlns:o=\"urn:schemas-microsoft-com:office:office\"")
                .append(" xmlns:x=\"urn:schemas-microsoft-com:office:excel\"")
                .append(" xmlns:ss=\"urn:schemas-microsoft-com:office:spreadsheet\">\n <Styles>\n");
        // The first sheet is only used to work out number format codes, so at least one sheet must
        // exist.
        writeStyle(xml, "Default", sheets.getDefaultStyle(), sheets.get(0));
        for (int index : used) {
            writeStyle(xml, "s" + index, sheets.getStyle(index), sheets.get(0));
        }
        xml.append(" </Styles>\n").append(body).append("</Workbook>\n");
        byte[] bytes = xml.toString().getBytes(StandardCharsets.UTF_8);
        stream.write(bytes, 0, bytes.length);
        stream.flush();
    }

    private void writeSheet(StringBuilder xml, Worksheet sheet, TreeSet<Integer> used) {
        SheetCellData cells = sheet.getCells();
        xml.append(" <Worksheet ss:Name=\"").append(HtmlUtil.escapeHtml(sheet.getName())).append("\">\n  <Table>\n");
        double standardWidth = cells.getColumnWidthRaw();
        for (int c = 0; c <= cells.getLastColumnIndex(); c++) {
            boolean hidden = cells.isColumnHidden(c);
            // Only hidden columns and those whose width differs from the standard one get a Column
            // element. The width in pixels times 0.75 is points: 64 pixels gives 48.0.
            if (hidden || cells.getColumnWidthDisplay(c) != standardWidth) {
                xml.append("   <Column ss:Index=\"").append(c + 1).append("\" ss:Width=\"")
                        .append(cells.getColumnWidthPixelsAt(c) * 0.75).append(hidden ? "\" ss:Hidden=\"1\"/>\n" : "\"/>\n");
            }
        }
        // the comments by cell key, as the cells of their rows
        TreeMap<Integer, CellComment> notes = new TreeMap<>();
        for (int i = 0; i < sheet.getCellComments().getCount(); i++) {
            // A comment's key packs its row and column as row << 14 | column, as the lookup in the
            // row loop shows.
            notes.put(sheet.getCellComments().get(i).getFirst(), sheet.getCellComments().get(i));
        }
        // Rows are written up to the last cell row or the last comment's row (key >> 14),
        // whichever is lower on the sheet.
        int lastRow = Math.max(cells.getMaxRowIndex(), notes.isEmpty() ? -1 : notes.lastKey() >> 14);
        for (int r = 0; r <= lastRow; r++) {
            Row row = cells.getRowIfExists(r);
            TreeMap<Integer, CellItem> items = new TreeMap<>();
            // The sub-map holds exactly one row's comments: for row 3, keys 49152 up to but not
            // including 65536. They enter the cell map as null.
            for (CellComment note : notes.subMap(r << 14, (r + 1) << 14).values()) {
                items.put(note.getColumn(), null);
            }
            for (CellItem cell : row == null ? new ArrayList<CellItem>() : row) {
                // Real cells replace those nulls, so a column with a comment and a cell keeps the
                // cell. Columns stay sorted, as ss:Index needs.
                items.put(cell.getColumn(), cell);
            }
            // A row with no row object and no comments is skipped; a present row object is written
            // even when empty.
            if (row == null && items.isEmpty()) {
                continue;
            }
            xml.append("   <Row ss:Index=\"").append(r + 1).append('"');
            // A hidden row writes no Height. Otherwise a height is only written when it differs
            // from the standard height.
            if (row != null && row.isHidden()) {
                xml.append(" ss:Hidden=\"1\"");
            } else if (cells.getRowHeightPoints(r) != cells.getStandardHeight()) {
                xml.append(" ss:Height=\"").append(cells.getRowHeightPoints(r)).append('"');
            }
            xml.append(">\n");
            for (Map.Entry<Integer, CellItem> item : items.entrySet()) {
                writeCell(xml, cells, r, item.getKey(), item.getValue(), notes.get(r << 14 | item.getKey()), used);
            }
            xml.append("   </Row>\n");
        }
        xml.append("  </Table>\n </Worksheet>\n");
    }

    /** A cell (null for one that only holds a comment) with its merge, style, formula, value and comment. */
    private static void writeCell(StringBuilder xml, SheetCellData cells, int row, int column, CellItem cell,
            CellComment note, TreeSet<Integer> used) {
        StringBuilder merge = new StringBuilder();
        // The top-left cell of a merge gets MergeAcross and MergeDown as the span minus one. Any
        // other cell the merge covers returns before writing anything.
        for (CellArea area : cells.mergedRegions) {
            if (area.firstRow == row && area.firstColumn == column) {
                merge.append(" ss:MergeAcross=\"").append(area.lastColumn - area.firstColumn)
                        .append("\" ss:MergeDown=\"").append(area.lastRow - area.firstRow).append('"');
            } else if (area.contains(row, column)) {
                // the cells a merge covers are left out
                return;
            }
        }
        xml.append("    <Cell ss:Index=\"").append(column + 1).append('"').append(merge);
        // A comment-only cell has no style (-1).
        int style = cell == null ? -1 : cell.resolveStyleIndex();
        // The default style index is not written and the cell falls back to the Default style. Any
        // other index is recorded for the Styles section.
        if (style > -1 && style != StyleTable.DEFAULT_INDEX) {
            used.add(style);
            xml.append(" ss:StyleID=\"s").append(style).append('"');
        }
        String formula = cell == null ? null : cell.getFormula();
        if (formula != null) {
            xml.append(" ss:Formula=\"").append(HtmlUtil.escapeHtml(toR1C1(formula, row, column))).append('"');
        }
        xml.append('>');
        Object value = cell == null ? null : cell.getValue();
        if (value != null) {
            // Non-number, non-boolean values are Error when the cell type is 3 or a formula has an
            // error; otherwise they are String.
            String type = value instanceof Number ? "Number" : value instanceof Boolean ? "Boolean"
                    : cell.getType() == 3 || formula != null && cell.getError() != null ? "Error" : "String";
            String text = value instanceof Boolean ? ((Boolean) value ? "1" : "0")
                    : value instanceof Double ? BigDecimal.valueOf((Double) value).stripTrailingZeros().toPlainString() : value.toString();
            xml.append("<Data ss:Type=\"").append(type).append("\">").append(HtmlUtil.escapeHtml(text)).append("</Data>");
        }
        if (note != null) {
            // The Author is omitted when null. ShowAlways is written when the note's shape is
            // visible.
            xml.append("<Comment").append(note.getAuthor() == null ? "" : " ss:Author=\"" + HtmlUtil.escapeHtml(note.getAuthor()) + '"')
                    .append(note.getShape().getVisibility().isVisible() ? " ss:ShowAlways=\"1\"" : "").append("><ss:Data>")
                    .append(HtmlUtil.escapeHtml(note.getNote())).append("</ss:Data></Comment>");
        }
        xml.append("</Cell>\n");
    }

    /** A formula's A1 references as R1C1 references relative to its cell (absolute parts as numbers). */
    static String toR1C1(String formula, int row, int column) {
        // Only parts outside string literals (even indexes after splitting on quotes) are
        // converted.
        String[] parts = formula.split("\"", -1);
        for (int i = 0; i < parts.length; i += 2) {
            Matcher m = A1.matcher(parts[i]);
            StringBuilder sb = new StringBuilder();
            while (m.find()) {
                // Group 1 is the column's $, group 2 the letters, group 3 the row's $ and group 4
                // the digits. An absolute row becomes its one-based number: B$3 gives R3. A
                // relative one becomes an offset: row 5 from zero-based row 1 gives R[3].
                int r = Integer.parseInt(m.group(4)) - 1;
                int c = DateConverter.parseColumn(m.group(2).toUpperCase());
                String ref = "R" + (m.group(3).isEmpty() ? offset(r - row) : String.valueOf(r + 1))
                        + "C" + (m.group(1).isEmpty() ? offset(c - column) : String.valueOf(c + 1));
                m.appendReplacement(sb, Matcher.quoteReplacement(ref));
            }
            m.appendTail(sb);
            parts[i] = sb.toString();
        }
        return String.join("\"", parts);
    }

    private static String offset(int delta) {
        // An offset of 0 is written as nothing, so a reference on the cell's own row is a bare R;
        // -2 gives [-2].
        return delta == 0 ? "" : "[" + delta + "]";
    }

    private static void writeStyle(StringBuilder xml, String id, XfStyle style, Worksheet sheet) {
        // Taking the alignment codes modulo 10 keeps the index inside ALIGNMENTS.
        xml.append("  <Style ss:ID=\"").append(id).append("\">\n   <Alignment ss:Horizontal=\"")
                .append(ALIGNMENTS[style.getHorizontalAlignment() % 10]).append("\" ss:Vertical=\"")
                .append(ALIGNMENTS[style.getVerticalAlignment() % 10]).append(style.isWrapText() ? "\" ss:WrapText=\"1\"/>\n" : "\"/>\n");
        xml.append("   <Borders>");
        for (int i = 0; i < BORDER_FLAGS.length; i++) {
            // Only sides whose flag is set on the style get a Border element.
            if (style.hasBorder(BORDER_FLAGS[i])) {
                BorderSide side = style.getBorders().getBorder(BORDER_TYPES[i]);
                xml.append("<Border ss:Position=\"").append(BORDER_NAMES[i]).append("\" ss:LineStyle=\"")
                        .append(LINES[side.getLineStyle()]).append("\" ss:Weight=\"").append(WEIGHTS[side.getLineStyle()])
                        .append("\" ss:Color=\"#").append(TextColorUtil.toHex(side.getColor())).append("\"/>");
            }
        }
        FontInfo font = style.getFont();
        // Each optional font attribute closes the previous quote and opens its own, and the final
        // "/> closes whichever attribute came last.
        xml.append("</Borders>\n   <Font ss:FontName=\"").append(HtmlUtil.escapeHtml(font.getName())).append("\" ss:Size=\"")
                .append(font.getSize()).append("\" ss:Color=\"#").append(TextColorUtil.toHex(font.getColor()))
                .append(font.isBold() ? "\" ss:Bold=\"1" : "").append(font.isItalic() ? "\" ss:Italic=\"1" : "")
                .append(font.isStrikeout() ? "\" ss:StrikeThrough=\"1" : "")
                .append(font.getUnderline() != 0 ? "\" ss:Underline=\"Single" : "").append("\"/>\n");
        // Only pattern 1 (solid) is written as an Interior; other fills are left out.
        if (style.getPattern() == 1) {
            xml.append("   <Interior ss:Color=\"#").append(TextColorUtil.toHex(style.getBackgroundColor()))
                    .append("\" ss:Pattern=\"Solid\"/>\n");
        }
        String format = RowCell.formatCode(style, sheet);
        // A General or missing format writes no NumberFormat element.
        if (format != null && !"General".equals(format)) {
            xml.append("   <NumberFormat ss:Format=\"").append(HtmlUtil.escapeHtml(format)).append("\"/>\n");
        }
        xml.append("  </Style>\n");
    }
}
