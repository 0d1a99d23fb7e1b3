package com.aspose.gridweb;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashSet;

import com.aspose.gridweb.internal.system.drawing.RectangleF;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads the client data the browser posts in the grid's "&lt;uid&gt;_XMLDATA" field and writes the changed
 * cells an ajax call answers with.
 * <p>
 * Posted: {@code <DATA SHEET ACTROW ACTCOL AREAS VIEWLEFT VIEWTOP TABLEFT BODYLEFT BODYTOP AMINROW AMAXROW
 * AMINCOL AMAXCOL>} with children {@code <CELL R C V [S]/>} (a value typed into a cell, "=" starting a
 * formula; S a style set in the style dialog, as MainWeb.applyStyleString reads it), {@code <ROW R H/>}
 * (a row height in points) and {@code <COL C W/>} (a column width in pixels). SHEET is the index of the
 * sheet the data is about (the active one when missing), AREAS the selected areas
 * ("firstRow,firstColumn,lastRow,lastColumn" separated by spaces), the A... attributes the rows and
 * columns the browser shows when it loads them on demand.
 * <p>
 * Answered: {@code <CELLS><CELL R C V [UFV] [F] CSS/>...<SHAPE ID SRC/>...</CELLS>}: each changed cell's HTML
 * text, its value when that differs from the text, its formula, and the CSS of its look as the page renders it
 * now (after its conditional formats); each chart image to load again, and each conditional format image of the
 * ranges of the changed cells' colour scales, data bars and icon sets, drawn again (as a data URL, "" when the
 * cell now draws none).
 */
public final class StateCodec {
    private StateCodec() {
    }

    /**
     * Writes posted client data into the grid's workbook and state. With clearFirst, the selection and
     * the changed cells of earlier data are dropped first; with refresh, the workbook's formulas are
     * recalculated afterwards (when the grid calculates formulas). Each written cell is added to the
     * grid's modified cells and reported to the client update handler; a value a cell does not take goes
     * to the error handler, or is thrown when there is none.
     */
    public static void applyClientData(String xml, boolean clearFirst, boolean refresh, MainWeb web,
            CellErrorHandler errorHandler, CellEventHandler clientUpdate) {
        // This runs before parsing, so null or blank data still clears the selection and the
        // modified cells.
        if (clearFirst) {
            web.cellAreas = null;
            web.getModifiedCells().clear();
        }
        Element data = parse(xml);
        // Blank data changes nothing else.
        if (data == null) {
            return;
        }
        // A missing or empty SHEET means the active sheet; a non-numeric one throws
        // NumberFormatException.
        int sheetIndex = number(data, "SHEET", web.getActiveSheetIndex());
        GridWorksheet sheet = web.getWorkSheets().get(sheetIndex);
        // Heights and widths go to the calculation engine's sheet with the same index; values and
        // styles go through the grid worksheet.
        Cells cells = web.calcEngine.getSheets().get(sheetIndex).getCells();
        // Both attributes must be there, or the active cell stays as it was.
        if (data.hasAttribute("ACTROW") && data.hasAttribute("ACTCOL")) {
            web.activeCellPosition = sheet.getCells().get(number(data, "ACTROW", 0), number(data, "ACTCOL", 0)).item;
        }
        if (data.hasAttribute("AREAS")) {
            web.parseCellAreas(new String[] { data.getAttribute("AREAS") });
        }
        // A present but empty attribute sets "", unlike number(), which treats empty as missing.
        web.clientStateA = text(data, "VIEWLEFT", web.clientStateA);
        web.clientStateB = text(data, "VIEWTOP", web.clientStateB);
        web.captionText = text(data, "TABLEFT", web.captionText);
        web.bodyHtml = text(data, "BODYLEFT", web.bodyHtml);
        web.bodyTop = text(data, "BODYTOP", web.bodyTop);
        NodeList rows = data.getElementsByTagName("ROW");
        for (int i = 0; i < rows.getLength(); i++) {
            Element row = (Element) rows.item(i);
            // A row without H throws NumberFormatException here, outside the per-cell handling, so
            // it ends the whole call.
            cells.setRowHeight(number(row, "R", 0), Double.parseDouble(row.getAttribute("H")));
        }
        NodeList columns = data.getElementsByTagName("COL");
        for (int i = 0; i < columns.getLength(); i++) {
            Element column = (Element) columns.item(i);
            cells.setColumnWidthPixelsAt(number(column, "C", 0), number(column, "W", 0));
        }
        NodeList list = data.getElementsByTagName("CELL");
        for (int i = 0; i < list.getLength(); i++) {
            Element item = (Element) list.item(i);
            GridCell cell = sheet.getCells().get(number(item, "R", 0), number(item, "C", 0));
            try {
                if (item.hasAttribute("V")) {
                    // V is written before S, so a value the cell rejects also stops its style from
                    // being applied.
                    cell.putValue(item.getAttribute("V"));
                }
                if (item.hasAttribute("S")) {
                    XfStyle style = cell.item.getStyleForUpdate();
                    web.applyStyleString(item.getAttribute("S"), style);
                    cell.item.setStyle(style);
                }
            } catch (RuntimeException e) {
                // CellException passes through unchanged; any other runtime error is wrapped with
                // code 4 and the cell.
                CellException error = e instanceof CellException ? (CellException) e : new CellException(4, e.getMessage(), cell);
                if (errorHandler == null) {
                    throw error;
                }
                errorHandler.handleCellError(web, error);
                // A failed cell is neither added to the modified cells nor reported to the update
                // handler.
                continue;
            }
            web.getModifiedCells().add(cell);
            if (clientUpdate != null) {
                clientUpdate.handleCellEvent(web, new CellEventArgs(cell, null));
            }
        }
        // Only posted cells trigger a recalculation; row heights or column widths alone do not.
        if (refresh && web.isCalculateFormula() && list.getLength() > 0) {
            web.calculateFormula();
        }
    }

    /**
     * Reads the rows and columns the browser shows from posted client data: each of the four holders
     * keeps its value when the data does not give it.
     */
    public static void decode(String[] xml, int[] rowStart, int[] rowEnd, int[] columnStart, int[] columnEnd) {
        // Only the first element of the array is read.
        Element data = parse(xml[0]);
        if (data == null) {
            return;
        }
        rowStart[0] = number(data, "AMINROW", rowStart[0]);
        rowEnd[0] = number(data, "AMAXROW", rowEnd[0]);
        columnStart[0] = number(data, "AMINCOL", columnStart[0]);
        columnEnd[0] = number(data, "AMAXCOL", columnEnd[0]);
    }

    /**
     * The answer of an ajax call: the grid's modified cells, the chart images to load again (the ids
     * of the refreshed shapes) and the conditional format images of the modified cells' ranges.
     */
    public static XmlDocument encode(MainWeb web, ArrayList refreshedShapes) {
        XmlDocument document = new XmlDocument();
        document.createDeclaration("1.0", "utf-8", null);
        XmlElement root = document.createElement("CELLS");
        document.appendChild(root);
        for (Object changed : web.getModifiedCells()) {
            GridCell cell = (GridCell) changed;
            XmlElement element = document.createElement("CELL");
            element.setAttribute("R", Integer.toString(cell.getRow()));
            element.setAttribute("C", Integer.toString(cell.getColumn()));
            CellStyleInfo info = cell.item.getStyleInfo();
            String text = info.getText();
            element.setAttribute("V", CellTextFormatter.encode(text));
            String value = GridCell.getStringValue(cell.item);
            // UFV is sent only when the stored value's text differs from the displayed text.
            if (!value.equals(text)) {
                element.setAttribute("UFV", value);
            }
            if (cell.item.getFormula() != null) {
                element.setAttribute("F", cell.item.getFormula());
            }
            element.setAttribute("CSS", css(web, cell, info));
            root.appendChild(element);
        }
        for (Object id : refreshedShapes) {
            XmlElement element = document.createElement("SHAPE");
            element.setAttribute("ID", String.valueOf(id));
            element.setAttribute("SRC", DrawingHelper.resolveShapeUrl(String.valueOf(id), web));
            root.appendChild(element);
        }
        appendConditionalImages(web, document, root);
        return document;
    }

    /**
     * The CSS of a cell's td as the page renders it (MainWeb.renderRow): the cell's style after its conditional
     * formats, with the sheet's default font and grid lines.
     */
    private static String css(MainWeb web, GridCell cell, CellStyleInfo info) {
        // The last argument tells the style whether the cell shows no text.
        GridTableItemStyle style = GridTableItemStyle.fromCell(cell.item, info, info.getText().equals(""));
        cell.applyTo(style);
        if (web.getXhtmlMode()) {
            GridTableItemStyle clamped = new GridTableItemStyle();
            // In XHTML mode the borders are copied to a new style in clamped form.
            MainWeb.copyWithClampedBorders(style, clamped, new int[1], 0);
            style = clamped;
        }
        return LayoutRoot.cssOf(LayoutRoot.withGridLines(style, web.getShowDefaultGridLine(),
                web.getDefaultGridLineColor(), web.getDefaultFontName(), web.getDefaultFontSize()));
    }

    /**
     * Draws again, as the page draws them (MainWeb.addDataBarsAndIcons), the images of the cells of each
     * conditional format of the active sheet that has a colour scale, data bar or icon set rule and covers a
     * modified cell: a SHAPE whose ID is the page's image id ("column#row#kind").
     */
    private static void appendConditionalImages(MainWeb web, XmlDocument document, XmlElement root) {
        // This always uses the engine's active sheet, not the SHEET the client posted.
        SheetContext sheet = web.calcEngine.getSheets().get(web.calcEngine.getSheets().getActiveIndex());
        ArrayList<RowRecord> formats = new ArrayList<RowRecord>();
        for (RowRecord format : sheet.getRowRecords()) {
            boolean visual = false;
            for (int i = 0; i < format.getRuleCount(); i++) {
                // A format counts when any of its rules has a visual kind other than 0.
                visual |= format.getRule(i).getVisualKind() != 0;
            }
            for (Object changed : web.getModifiedCells()) {
                GridCell cell = (GridCell) changed;
                // The break adds each format at most once, however many modified cells it covers.
                if (visual && format.areas.indexOf(cell.getRow(), cell.getColumn()) > -1) {
                    formats.add(format);
                    break;
                }
            }
        }
        if (formats.isEmpty()) {
            return;
        }
        SheetCellData data = sheet.getData();
        // Every cell of the sheet is visited, not only the modified ones, since a colour scale,
        // data bar or icon set depends on the whole range.
        for (CellItem item : (Iterable<CellItem>) sheet.getCells()) {
            int row = item.getRow();
            int column = item.getColumn();
            // Insertion order is kept and duplicates are dropped, so two formats of the same kind
            // on a cell give one SHAPE.
            LinkedHashSet<String> names = new LinkedHashSet<String>();
            for (RowRecord format : formats) {
                // The area test is in the loop condition, so a format that does not cover the cell
                // contributes nothing.
                for (int i = 0; i < format.getRuleCount() && format.areas.indexOf(row, column) > -1; i++) {
                    int kind = format.getRule(i).getVisualKind();
                    if (kind != 0) {
                        // the visual kinds 2, 3 and 4 are the page's colour scale, data bar and icon images
                        names.add(MainWeb.conditionalStyleNames[kind - 2]);
                    }
                }
            }
            if (names.isEmpty()) {
                continue;
            }
            ConditionalFormatData conditional = item.getStyleInfo().getConditionalFormat();
            // The image is drawn at the origin with the cell's pixel size.
            RectangleF rect = new RectangleF(0.0F, 0.0F, data.getColumnPixelWidth(column), data.getRowPixelHeight(row));
            for (String name : names) {
                ArrayList image = web.lookupConditionalData(conditional, rect, name);
                XmlElement element = document.createElement("SHAPE");
                element.setAttribute("ID", column + "#" + row + "#" + name);
                // An empty SRC tells the client the cell now draws no image of that kind.
                element.setAttribute("SRC", image == null || image.isEmpty() ? "" : "data:image/png;base64," + image.get(0));
                root.appendChild(element);
            }
        }
    }

    private static Element parse(String xml) {
        if (xml == null || xml.trim().length() == 0) {
            return null;
        }
        try {
            return XmlReaderFactory.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
        } catch (Exception e) {
            // Malformed data is reported as a CellException with code 3.
            throw new CellException(3, "The client data is not valid XML: " + e.getMessage());
        }
    }

    private static int number(Element element, String name, int defaultValue) {
        String value = element.getAttribute(name);
        // DOM gives "" for a missing attribute, so missing and empty both take the default; the
        // value is trimmed before parsing.
        return value.length() == 0 ? defaultValue : Integer.parseInt(value.trim());
    }

    private static String text(Element element, String name, String defaultValue) {
        return element.hasAttribute(name) ? element.getAttribute(name) : defaultValue;
    }
}
