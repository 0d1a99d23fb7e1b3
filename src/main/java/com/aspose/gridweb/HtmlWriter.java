/*
 * Builds a whole HTML page in memory and then writes it as one UTF-8 write followed by a flush.
 * The write method gives every sheet, hidden ones included, an empty page name in the context
 * before any table is written. Each visible sheet then gets its shapes gathered and its table
 * appended to the body. The stylesheet comes last, using the PageContext of the last visible sheet
 * written. If no sheet is visible, the page has only the table rule and no cell classes.
 */
package com.aspose.gridweb;

import com.aspose.gridweb.system.base.io.Stream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Writes a workbook as one HTML page: its visible sheets as tables, whose rows the HTML export (SheetState,
 * PageContext, CellLayout) fills, with the stylesheet of the workbook's cell styles.
 */
final class HtmlWriter extends DocumentWriter {
    private final SpreadsheetDocument document;
    private final RenderOptions options;

    HtmlWriter(SpreadsheetDocument document, RenderOptions options) {
        this.document = document;
        this.options = options;
    }

    @Override
    void write(Stream stream) throws Exception {
        HtmlWorkbookContext context = new HtmlWorkbookContext();
        context.settings = document.getSettings();
        context.options = options;
        context.imageList = new ArrayList();
        FontTable sheets = document.getSheets();
        // the sheets are tables of this page: a link to a sheet goes to its anchor here
        for (int i = 0; i < sheets.getCount(); i++) {
            context.sheetPages.put(sheets.get(i).getName(), "");
        }
        StringBuilder body = new StringBuilder();
        PageContext page = null;
        for (int i = 0; i < sheets.getCount(); i++) {
            SheetContext sheet = sheets.get(i);
            if (!sheet.isVisible()) {
                continue;
            }
            // A fresh drawing set is made for each visible sheet, so shapes from an earlier export
            // are not kept; a sheet whose shape collection is null gets an empty set.
            sheet.drawings = new HtmlShapeDrawing();
            ShapeCollection shapes = sheet.getShapesOrNull();
            for (int j = 0; shapes != null && j < shapes.getCount(); j++) {
                sheet.drawings.add(shapes.getShape(j));
            }
            // The context holds the sheet now being written; after the loop it is the last visible
            // sheet, which is what writeStyle receives at the end.
            context.sheet = sheet;
            SheetState state = new SheetState(context, sheet, options);
            // Only the last sheet's page context is kept; it stays null when every sheet is
            // hidden, which skips the td and style-class rules below.
            page = writeSheet(body, state);
        }
        StringBuilder html = new StringBuilder();
        html.append("<html xmlns:o=\"urn:schemas-microsoft-com:office:office\"")
                .append(" xmlns:x=\"urn:schemas-microsoft-com:office:excel\">\n<head>\n")
                .append("<meta http-equiv=Content-Type content=\"text/html; charset=utf-8\">\n<style>\n")
                .append("table {border-collapse:collapse;table-layout:fixed}\n");
        if (page != null) {
            html.append("td {padding:0px;vertical-align:bottom;white-space:nowrap;overflow:hidden;");
            page.writeFontStyle(sheets.getDefaultStyle().getFont(), html);
            html.append("}\n");
            StyleTable styles = sheets.getStyles();
            // The position of a style in the table becomes its class name, so the style at index 3
            // is written as ".x3".
            for (int i = 0; i < styles.getCount(); i++) {
                writeStyle(html, page, context.sheet, i, styles.get(i));
            }
        }
        html.append("</style>\n</head>\n<body>\n").append(body).append("</body>\n</html>\n");
        // UTF-8 here matches the charset the meta tag declares above.
        byte[] bytes = html.toString().getBytes(StandardCharsets.UTF_8);
        stream.write(bytes, 0, bytes.length);
        stream.flush();
    }

    /** The table of a sheet: its column widths, then each row with the cells the page context lays out. */
    private PageContext writeSheet(StringBuilder html, SheetState state) throws Exception {
        SheetContext sheet = state.getSheet();
        html.append("<h4><a name=\"").append(HtmlUtil.encodeAttribute(sheet.getName())).append("\">")
                .append(HtmlUtil.escapeHtml(sheet.getName())).append("</a></h4>\n");
        html.append("<table border=0 cellpadding=0 cellspacing=0 width=").append(state.getTotalWidth()).append(">\n");
        for (Object item : state.getSegments()) {
            Segment segment = (Segment) item;
            // A segment is a run of adjacent columns of one width and visibility, so a run of 3 is
            // written as a single col with span=3.
            html.append(" <col width=").append(segment.height);
            if (segment.count > 1) {
                html.append(" span=").append(segment.count);
            }
            html.append(segment.hidden ? " style='display:none'>\n" : ">\n");
        }
        PageContext page = null;
        // Rows are walked from firstRow to getMaxRow inclusive. A row with no stored data comes
        // back null and gets empty cells for firstColumn through getMaxColumn instead of
        // writeRows.
        for (int r = state.firstRow; r <= state.getMaxRow(); r++) {
            Row row = sheet.getHtmlCells().getWorksheetCells().fetchRowWith(r, false, false, false);
            page = state.createPageContext(row, r, -1);
            if (row != null) {
                page.writeRows();
            } else {
                page.writeEmptyCells(r, state.firstColumn, state.getMaxColumn(), true);
            }
            // The page's cells are pruned before they are rendered.
            page.pruneCells();
            int height = state.getRowHeight(r, 96);
            // A row height of 0 hides the row rather than leaving it out, so the rows after it
            // keep their places in the table.
            html.append(" <tr height=").append(height).append(height == 0 ? " style='display:none'>" : ">");
            for (Object cell : page.pageCells) {
                html.append(page.renderCell((CellLayout) cell));
            }
            html.append("</tr>\n");
        }
        html.append("</table>\n");
        return page;
    }

    /** The class of a cell style: its font, fill and borders as the export writes them, its alignment and format. */
    private static void writeStyle(StringBuilder html, PageContext page, Worksheet sheet, int index, XfStyle style)
            throws Exception {
        html.append(".x").append(index).append(" {");
        page.writeFontStyle(style.getFont(), html);
        page.writeBackground(style, html);
        page.writeBorderSides(style, html);
        // Excel's alignment codes: 1 center, 2 center across, 3 distributed, 4 fill, 6 justify, 7 left, 8 right
        switch (style.getHorizontalAlignment()) {
            case 1:
            case 2:
                html.append("text-align:center;");
                break;
            case 3:
            case 6:
                html.append("text-align:justify;");
                break;
            case 7:
                html.append("text-align:left;");
                break;
            case 8:
                html.append("text-align:right;");
                break;
            default:
                break;
        }
        // 9 top, 1 center
        if (style.getVerticalAlignment() == 9 || style.getVerticalAlignment() == 1) {
            html.append("vertical-align:").append(style.getVerticalAlignment() == 9 ? "top;" : "middle;");
        }
        // Wrapped cells override the nowrap that the td rule sets for every cell.
        if (style.isWrapText()) {
            html.append("white-space:normal;");
        }
        String format = RowCell.formatCode(style, sheet);
        // The General format is left out, as is a null format.
        if (format != null && !"General".equals(format)) {
            // Backslashes are doubled before quotes are escaped; the other order would double the
            // backslash added before each quote. For example, 0.0"kg" becomes 0.0\"kg\".
            html.append("mso-number-format:\"").append(format.replace("\\", "\\\\").replace("\"", "\\\""))
                    .append("\";");
        }
        html.append("}\n");
    }
}
