package com.aspose.gridweb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Stack;

import com.aspose.gridweb.port.util.IntParser;
import com.aspose.gridweb.port.util.StringBuilderUtil;
import com.aspose.gridweb.port.util.StringHelper;
import com.aspose.gridweb.port.util.collections.CollectionUtil;
import com.aspose.gridweb.port.web.ui.HtmlEncoder;
import com.aspose.gridweb.port.web.ui.core.NamingContainer;
import com.aspose.gridweb.port.web.ui.core.PostBackDataHandler;
import com.aspose.gridweb.port.web.ui.core.PostBackEventHandler;
import com.aspose.gridweb.port.web.ui.core.controls.LabelControl;
import com.aspose.gridweb.port.web.ui.core.controls.TableControl;
import com.aspose.gridweb.port.web.ui.core.controls.TableRowControl;

public class MainWeb extends BaseWebControl implements PostBackDataHandler, PostBackEventHandler, NamingContainer {
    private int inputMode = 0;
    static ArrayList itemList = new ArrayList<>();
    static int nextIndex = 1;
    CustomCommandButtonCollection customCommandButtons = new CustomCommandButtonCollection();
    HashMap<String, String> attributes = new HashMap<>();
    private FreezePanes pagingInfo;
    static String idSeparator = "_";
    static String defaultText;
    ArrayList cellAreas = null;
    private int minCol;
    private int colStartA;
    private int firstPageIndex;
    private int lastPageIndex;
    private HtmlTable bottomHeader = null;
    private HtmlTable frozenRightTable = null;
    private HtmlTable bottomLeftTable = null;
    private HtmlTable frozenColumnTable = null;
    private String rawAreas;

    private void appendContextMenu(StringBuilder builder) {
        int count = 0;
        StringBuilder itemsBuilder = new StringBuilder();
        itemsBuilder.append("");
        for (int i = 0; i < customCommandButtons.getCount(); i++) {
            CustomCommandButton button = customCommandButtons.get(i);
            if (button.get_Visible() && button.getCommandType() == CustomCommandButtonType.CONTEXT_MENU_ITEM) {
                ++count;
                itemsBuilder.append("&lt;ITEM TEXT='");
                itemsBuilder.append(HtmlEncoder.encode(button.getText()));
                itemsBuilder.append("' VALUE='");
                itemsBuilder.append("" + HtmlEncoder.encode(button.getCommand()));
                itemsBuilder.append("");
            }
        }

        itemsBuilder.append("");
        if (count <= 0) {
            return;
        }

        String value = StringBuilderUtil.asString(itemsBuilder);
        builder.append("<MENU ID=\"custmenu\" VALUE=\"");
        builder.append(HtmlEncoder.encode(value));
        builder.append("\"></MENU>");
    }

    private void renderCells(HashMap styleMap,
            HashMap disableMap,
            Worksheet targetSheet,
            Worksheet2 sheet,
            int row1,
            int row2,
            int col1,
            int col2,
            boolean flag,
            GridWorksheet worksheet,
            int col0,
            boolean flag2,
            boolean flag3) {
        if (sheet.getCellCount() <= 0 && row2 <= 0) {
            return;
        }

        ArrayList dataRows = new ArrayList();
        boolean hasVisibleRow = false;
        GridTableItemStyle cellStyle = new GridTableItemStyle();
        Stack borderStack = new Stack();
        int startRow = pagingInfo == null ? row1 : (pagingInfo.getSplitRow() - pagingInfo.getFrozenRowCount());
        for (int row = startRow; row <= row2; row++) {
            if (pagingInfo != null && row >= pagingInfo.getSplitRow() && row < row1) {
                row = row1;
            }

            if (getEnablePaging() && (pagingInfo == null || row >= pagingInfo.getSplitRow())) {
                if (row < firstPageIndex) {
                    row = firstPageIndex - 1;
                    continue;
                }
                if (row > lastPageIndex) {
                    break;
                }
            }

            boolean[] flags = {hasVisibleRow};
            renderRow(styleMap, disableMap, targetSheet, sheet, dataRows, flags, cellStyle, borderStack, row, col1, col2, row1, row2, flag, worksheet, col0);
            hasVisibleRow = flags[0];
        }

        renderMergedCells(sheet, row1, row2, col1, col2);
        if (getNeedRenderGroupRows()) {
            renderRowGroups(flag2, targetSheet, row1, row2, worksheet.rowGroups);
            renderColumnGroups(flag2, flag3, worksheet, col1, col2, worksheet.columnGroups);
        }
    }

    private void renderMergedCells(Worksheet2 sheet, int row1, int row2, int col1, int col2) {
        ArrayList filterRecords = sheet.getFilterRecords();
        if (pagingInfo == null) {
            renderUnpagedMergedCells(sheet, row1, row2, col1, col2, filterRecords);
        } else {
            renderPagedMergedCells(sheet, row1, row2, col1, col2, filterRecords);
        }

    }

    private void renderPagedMergedCells(Worksheet2 sheet,
            int row1,
            int row2,
            int col1,
            int col2,
            ArrayList filterRecords) {
        ArrayList collection = new ArrayList();
        // Split merged ranges that cross the frozen column or row boundary.
        for (CellRange2 range : (ArrayList<CellRange2>) filterRecords) {
            if (range.startColumn < pagingInfo.getSplitColumn() && range.endColumn > pagingInfo.getSplitColumn()) {
                if (range.endRow < pagingInfo.getSplitRow() && range.endRow > pagingInfo.getSplitRow()) {
                    CellRange2 range1 = new CellRange2();
                    range1.startRow = range.startRow;
                    range1.endRow = pagingInfo.getSplitRow() - 1;
                    range1.startColumn = range.startColumn;
                    range1.endColumn = pagingInfo.getSplitColumn() - 1;
                    CellRange2 range2 = new CellRange2();
                    range2.startRow = range.startRow;
                    range2.endRow = pagingInfo.getSplitRow() - 1;
                    range2.startColumn = pagingInfo.getSplitColumn();
                    range2.endColumn = range.endColumn;
                    CellRange2 range3 = new CellRange2();
                    range3.startRow = pagingInfo.getSplitRow();
                    range3.endRow = range.endRow;
                    range3.startColumn = range.startColumn;
                    range3.endColumn = pagingInfo.getSplitColumn() - 1;
                    CellRange2 range4 = new CellRange2();
                    range4.startRow = pagingInfo.getSplitRow();
                    range4.endRow = range.endRow;
                    range4.startColumn = pagingInfo.getSplitColumn();
                    range4.endColumn = range.endColumn;
                    CollectionUtil.add(collection, range1);
                    CollectionUtil.add(collection, range2);
                    CollectionUtil.add(collection, range3);
                    CollectionUtil.add(collection, range4);
                    continue;
                }

                CellRange2 range1 = new CellRange2();
                range1.startRow = range.startRow;
                range1.endRow = range.endRow;
                range1.startColumn = range.startColumn;
                range1.endColumn = pagingInfo.getSplitColumn() - 1;
                CellRange2 range2 = new CellRange2();
                range2.startRow = range.startRow;
                range2.endRow = range.endRow;
                range2.startColumn = pagingInfo.getSplitColumn();
                range2.endColumn = range.endColumn;
                CollectionUtil.add(collection, range1);
                CollectionUtil.add(collection, range2);
                continue;
            }

            if (range.endRow < pagingInfo.getSplitRow() && range.endRow > pagingInfo.getSplitRow()) {
                CellRange2 range1 = new CellRange2();
                range1.startRow = range.startRow;
                range1.endRow = pagingInfo.getSplitRow() - 1;
                range1.startColumn = range.startColumn;
                range1.endColumn = range.endColumn;
                CellRange2 range2 = new CellRange2();
                range2.startRow = pagingInfo.getSplitRow();
                range2.endRow = range.endRow;
                range2.startColumn = range.startColumn;
                range2.endColumn = range.endColumn;
                CollectionUtil.add(collection, range1);
                CollectionUtil.add(collection, range2);
                continue;
            }

            CollectionUtil.add(collection, range);
        }

        for (CellRange2 range1 : (ArrayList<CellRange2>) collection) {
            if (range1.startRow < colStartA || range1.startColumn < minCol) {
                continue;
            }

            if ((!getEnablePaging() || (range1.startRow < pagingInfo.getSplitRow() || range1.startRow >= firstPageIndex) && range1.startRow <= lastPageIndex) && (!"1".equals(attributes.get("async")) || range1.startColumn <= col2 && range1.startColumn >= col1 && range1.startRow <= row2 && range1.startRow >= row1)) {
                int horzIndex;
                TableControl table;
                int indexInTable;
                int offset;
                if (range1.startRow < pagingInfo.getSplitRow()) {
                    horzIndex = range1.startRow - colStartA + 1;
                    if (range1.startColumn < pagingInfo.getSplitColumn()) {
                        table = frozenRightTable;
                        indexInTable = range1.startColumn - col1;
                    } else {
                        table = bottomLeftTable;
                        indexInTable = range1.startColumn - pagingInfo.getSplitColumn();
                    }

                    if (range1.endRow < pagingInfo.getSplitRow()) {
                        offset = range1.endRow - range1.startRow + 1;
                    } else {
                        offset = pagingInfo.getSplitRow() - range1.startRow;
                    }
                } else {
                    if (getEnablePaging()) {
                        horzIndex = range1.startRow - firstPageIndex + 1;
                    } else {
                        horzIndex = range1.startRow - Math.max(row1, pagingInfo.getSplitRow()) + 1;
                    }

                    if (range1.startColumn < pagingInfo.getSplitColumn()) {
                        table = frozenColumnTable;
                        indexInTable = range1.startColumn - col1;
                    } else {
                        table = bottomHeader;
                        indexInTable = range1.startColumn - pagingInfo.getSplitColumn();
                    }

                    if (getEnablePaging() && range1.endRow > lastPageIndex) {
                        offset = lastPageIndex - range1.startRow + 1;
                    } else {
                        offset = range1.endRow - range1.startRow + 1;
                    }
                }

                if (horzIndex <= 0 || horzIndex >= table.getRows().getCount()) {
                    continue;
                }

                TableRowControl tableRow = table.getRows().get(horzIndex);
                CellControl cellControl = (CellControl) tableRow.getCells().get(indexInTable);
                int vertSpan = range1.endColumn - range1.startColumn + 1;
                if (vertSpan > tableRow.getCells().getCount() - indexInTable) {
                    vertSpan = tableRow.getCells().getCount() - indexInTable;
                }

                if (vertSpan == 1) {
                    vertSpan = 0;
                }

                cellControl.setColumnSpan(vertSpan);
                if (offset == 1) {
                    cellControl.setRowSpan(0);
                } else {
                    cellControl.setRowSpan(offset);
                }

                if (cellControl.getRowSpan() > 0 && getXhtmlMode()) {
                    LabelControl label = null;
                    for (int indexInRow = 0; indexInRow < cellControl.get_Controls().size(); indexInRow++) {
                        if (cellControl.get_Controls().getControl(indexInRow) instanceof LabelControl) {
                            label = (LabelControl) cellControl.get_Controls().getControl(indexInRow);
                        }
                    }

                    if (label != null) {
                        double totalHeight = 0.0;
                        for (int columnIndex = range1.startRow; columnIndex < range1.startRow + offset; columnIndex++) {
                            totalHeight += sheet.getRows().get(columnIndex).getHeight();
                        }

                        label.get_Style().put("height", totalHeight - 1.0 + "");
                    }

                }

                int column = range1.startRow;
                for (int formula1 = horzIndex; formula1 <= horzIndex + range1.endRow - range1.startRow && formula1 < table.getRows().getCount(); formula1++) {
                    TableRowControl row = table.getRows().get(formula1);
                    if (!row.get_Visible() && cellControl.getRowSpan() > 0) {
                        cellControl.setRowSpan(cellControl.getRowSpan() - 1);
                        if (cellControl.getRowSpan() == 1) {
                            cellControl.setRowSpan(0);
                        }
                    }

                    int leftPosition = SizeHelper.rowOffset(sheet, range1.startRow, column);
                    int sh = range1.startColumn;
                    for (int index3 = indexInTable; index3 <= indexInTable + range1.endColumn - range1.startColumn && index3 < row.getCells().getCount(); index3++) {
                        if (formula1 != horzIndex || index3 != indexInTable) {
                            ((CellControl) row.getCells().get(index3)).set_Visible(false);
                            if (column != range1.startRow || sh != range1.startColumn) {
                                String shapeIdKey = IntParser.toText(sheet.sheet.getIndex()) + idSeparator + column + idSeparator + sh;
                                LabelControl control = (LabelControl) cellControl.get_Controls().getControl(0);
                                int topPosition = SizeHelper.columnOffset(sheet, range1.startColumn, sh);
                                addPicturesAt(cellControl, control, shapeIdKey, topPosition, leftPosition);
                                addShapesAt(cellControl, control, shapeIdKey, topPosition, leftPosition);
                            }

                        }

                        sh++;
                    }

                    column++;
                }

            }
        }

    }

    private void renderUnpagedMergedCells(Worksheet2 sheet,
            int row1,
            int row2,
            int col1,
            int col2,
            ArrayList filterRecords) {
        int rowIndex;
        if (getEnablePaging()) {
            rowIndex = firstPageIndex;
        } else {
            rowIndex = row1;
        }

        for (CellRange2 range1 : (ArrayList<CellRange2>) filterRecords) {
            if (range1.startRow < row1 || range1.startColumn < minCol) {
                continue;
            }

            if ((!getEnablePaging() || range1.startRow >= firstPageIndex && range1.startRow <= lastPageIndex) && (!"1".equals(attributes.get("async")) || range1.startColumn <= col2 && range1.startColumn >= col1 && range1.startRow <= row2 && range1.startRow >= row1)) {
                CellControl cell = (CellControl) bottomHeader.getRows().get(range1.startRow - rowIndex + 1).getCells().get(range1.startColumn - col1);
                if (range1.endRow - range1.startRow >= 1) {
                    BorderSide bottomBorder = sheet.getCell(range1.endRow, range1.endColumn).getStyle().getBorders().get(8);
                    if (bottomBorder.getLineStyle() != 0) {
                        cell.get_Style().put("border-bottom", ColorFormatter.toHtml(bottomBorder.getColor()) + " " + UnitHelper.toCssBorderStyle(bottomBorder.getLineStyle()));
                    }

                }

                if (range1.endColumn - range1.startColumn >= 1) {
                    BorderSide rightBorder = sheet.getCell(range1.endRow, range1.endColumn).getStyle().getBorders().get(2);
                    if (rightBorder.getLineStyle() != 0) {
                        cell.get_Style().put("border-right", ColorFormatter.toHtml(rightBorder.getColor()) + " " + UnitHelper.toCssBorderStyle(rightBorder.getLineStyle()));
                    }

                }

                cell.setColumnSpan(range1.endColumn - range1.startColumn + 1);
                if (getEnablePaging() && range1.endRow > lastPageIndex) {
                    cell.setRowSpan(lastPageIndex - range1.startRow + 1);
                } else {
                    cell.setRowSpan(range1.endRow - range1.startRow + 1);
                }

                if (cell.getColumnSpan() == 1) {
                    cell.setColumnSpan(0);
                }

                if (cell.getRowSpan() == 1) {
                    cell.setRowSpan(0);
                }

                if (cell.getRowSpan() > 0 && getXhtmlMode()) {
                    LabelControl label = null;
                    for (int index = 0; index < cell.get_Controls().size(); index++) {
                        if (cell.get_Controls().getControl(index) instanceof LabelControl) {
                            label = (LabelControl) cell.get_Controls().getControl(index);
                        }
                    }

                    if (label != null) {
                        double totalHeight = 0.0;
                        for (int rowIndex1 = range1.startRow; rowIndex1 <= range1.endRow; rowIndex1++) {
                            totalHeight += sheet.getRows().get(rowIndex1).getHeight();
                        }

                        label.get_Style().put("height", totalHeight - 1.0 + "");
                        label.get_Style().add("line-height", "100%");
                    }

                }

                int beginOffset = range1.startRow;
                for (int localRow = range1.startRow; localRow <= range1.endRow && (!getEnablePaging() || localRow <= lastPageIndex) && (!"1".equals(attributes.get("async")) || localRow <= row2); localRow++) {
                    TableRowControl tr = bottomHeader.getRows().get(localRow - rowIndex + 1);
                    if (!tr.get_Visible() && cell.getRowSpan() > 0) {
                        cell.setRowSpan(cell.getRowSpan() - 1);
                        if (cell.getRowSpan() == 1) {
                            cell.setRowSpan(0);
                        }

                    }

                    int columnCount = tr.getCells().getCount();
                    int beginCol = range1.startColumn;
                    int topPosition = SizeHelper.rowOffset(sheet, range1.startRow, beginOffset);
                    for (int realIndex = range1.startColumn; realIndex <= range1.endColumn && (!"1".equals(attributes.get("async")) || realIndex <= col2); realIndex++) {
                        int beginColR = realIndex - col1;
                        if (beginColR < columnCount && (localRow != range1.startRow || realIndex != range1.startColumn)) {
                            ((CellControl) tr.getCells().get(beginColR)).set_Visible(false);
                            if (beginOffset != range1.startRow || beginCol != range1.startColumn) {
                                String key = IntParser.toText(sheet.sheet.getIndex()) + idSeparator + beginOffset + idSeparator + beginCol;
                                LabelControl label = (LabelControl) cell.get_Controls().getControl(0);
                                int leftPosition = SizeHelper.columnOffset(sheet, range1.startColumn, beginCol);
                                addPicturesAt(cell, label, key, leftPosition, topPosition);
                                addShapesAt(cell, label, key, leftPosition, topPosition);
                            }

                        }

                        beginCol++;
                    }

                    beginOffset++;
                }
            }
        }

    }

    private void renderColumnDefs(GridWorksheet worksheet,
            Worksheet2 sheet,
            int minCol,
            int maxCol) {
        for (int colIndex = minCol; colIndex <= maxCol; colIndex++) {
            if (pagingInfo == null) {
                createUnpagedColumnElement(sheet, colIndex);
            } else {
                createColumnElement(sheet, colIndex);
            }
        }
    }

    private HtmlTableRow createColumnElement(Worksheet2 sh, int col) {
        HtmlTableRow row;
        if (col < pagingInfo.getSplitColumn()) {
            HtmlTableRow headerRow = new HtmlTableRow();
            frozenRightTable.getColumnGroup().getChildren().add(headerRow);
            headerRow.set_ID(GridWebHelper.toClientId("!" + col + ""));
            headerRow.get_Style().put("width", SizeHelper.toCss(UnitHelper.fromPoints((double) sh.getColumnWidth(col))));
            headerRow.get_Attributes().put("", IntParser.toText(sh.getColumnTag(col)));
            row = new HtmlTableRow();
            frozenColumnTable.getColumnGroup().getChildren().add(row);
            row.set_ID(GridWebHelper.toClientId("!" + col + ""));
        } else {
            HtmlTableRow headerRow = new HtmlTableRow();
            bottomLeftTable.getColumnGroup().getChildren().add(headerRow);
            headerRow.set_ID(GridWebHelper.toClientId("!" + col + ""));
            headerRow.get_Style().put("width", SizeHelper.toCss(UnitHelper.fromPoints((double) sh.getColumnWidth(col))));
            headerRow.get_Attributes().put("", IntParser.toText(sh.getColumnTag(col)));
            row = new HtmlTableRow();
            bottomHeader.getColumnGroup().getChildren().add(row);
            row.set_ID(GridWebHelper.toClientId("!" + col + ""));
        }

        row.get_Style().put("width", SizeHelper.toCss(UnitHelper.fromPoints((double) sh.getColumnWidth(col))));
        row.get_Attributes().put("", IntParser.toText(sh.getColumnTag(col)));
        return row;
    }

    private HtmlTableRow createUnpagedColumnElement(Worksheet2 sh, int col) {
        HtmlTableRow row = new HtmlTableRow();
        bottomHeader.getColumnGroup().getChildren().add(row);
        row.set_ID(GridWebHelper.toClientId("!" + col + ""));
        row.get_Style().put("width", SizeHelper.toCss(UnitHelper.fromPoints((double) sh.getColumnWidth(col))));
        row.get_Attributes().put("", IntParser.toText(sh.getColumnTag(col)));
        return row;
    }

    void applyStyleString(String s,
            CellStyle3 cellStyle) {
        String[] parts = StringHelper.split(s, new char[]{});
        if (parts.length != 13) {
            return;
        }

        if (parts[0].length() > 0) {
            cellStyle.getFont().setName(parts[0]);
        }

        if ("".equals(parts[1])) {
            cellStyle.getFont().setBold(false);
            cellStyle.getFont().setItalic(false);
        } else {
            if ("".equals(parts[1])) {
                cellStyle.getFont().setBold(true);
            } else {
                if ("".equals(parts[1])) {
                    cellStyle.getFont().setBold(false);
                } else {
                    if ("".equals(parts[1])) {
                        cellStyle.getFont().setItalic(true);
                    } else {
                        if ("".equals(parts[1])) {
                            cellStyle.getFont().setItalic(false);
                        } else {
                            if ("".equals(parts[1])) {
                                cellStyle.getFont().setBold(true);
                                cellStyle.getFont().setItalic(true);
                            }
                        }
                    }
                }
            }
        }

        try {
            if (parts[2].length() > 0) {
                cellStyle.getFont().setSize((short) (int) FontUnit.Parse(parts[2]).get_Unit().getValue());
            }
        } catch (Exception e) {
        }

        if (parts[3].length() > 0) {
            cellStyle.getFont().setUnderline("true".equals(parts[3]) ? 1 : 0);
        }

        if (parts[4].length() > 0) {
            cellStyle.getFont().setStrikeout("true".equals(parts[4]));
        }

        if (!"transparent".equals(parts[5]) && parts[5].length() != 0) {
            cellStyle.getFont().setColor(PathResolver.fromArgb(PathResolver.toArgb(ColorFormatter.parse(parts[5]))));
        }

        if (!"transparent".equals(parts[6]) && parts[6].length() != 0) {
            cellStyle.setBackgroundColor(PathResolver.fromArgb(PathResolver.toArgb(ColorFormatter.parse(parts[6]))));
        }

        if ("left".equals(parts[7])) {
            cellStyle.setHorizontalAlignment(7);
        } else {
            if ("center".equals(parts[7])) {
                cellStyle.setHorizontalAlignment(1);
            } else {
                if ("right".equals(parts[7])) {
                    cellStyle.setHorizontalAlignment(8);
                } else if ("justify".equals(parts[7])) {
                    cellStyle.setHorizontalAlignment(6);
                }
            }
        }

        if ("middle".equals(parts[8])) {
            cellStyle.setVerticalAlignment(1);
        } else {
            if ("top".equals(parts[8])) {
                cellStyle.setVerticalAlignment(9);
            } else if ("bottom".equals(parts[8])) {
                cellStyle.setVerticalAlignment(0);
            }
        }

        String border = parts[9];
        if (border.length() > 0) {
            applyBorderStyle(cellStyle, 4, border);
        }

        border = parts[10];
        if (border.length() > 0) {
            applyBorderStyle(cellStyle, 8, border);
        }

        border = parts[11];
        if (border.length() > 0) {
            applyBorderStyle(cellStyle, 1, border);
        }

        border = parts[12];
        if (border.length() > 0) {
            applyBorderStyle(cellStyle, 2, border);
        }

    }

    private static void applyBorderStyle(CellStyle3 cellStyle,
            int borderType,
            String borderInfo) {
        if ("none".equals(borderInfo)) {
            cellStyle.getBorders().get(borderType).setLineStyle(0);
        } else {
            GridTableItemStyle itemStyle = new GridTableItemStyle();
            String[] borderParts = StringHelper.split(borderInfo, new char[]{});
            itemStyle.getTopBorderStyle().setBorderWidth(Unit.Parse(borderParts[0]));
            itemStyle.getTopBorderStyle().setBorderStyle(PathResolver.parseBorderStyle(borderParts[1]));
            cellStyle.getBorders().get(borderType).setColor(ColorFormatter.parse(borderParts[2]));
            cellStyle.getBorders().get(borderType).setLineStyle(UnitHelper.toLineStyle(itemStyle.getTopBorderStyle()));
        }

    }

    void parseCellAreas(String[] values) {
        if (values[0] == null || values[0].length() <= 0) {
            return;
        }

        rawAreas = values[0];
        String[] items = StringHelper.split(values[0], new char[]{});
        if (items.length <= 0) {
            return;
        }

        cellAreas = new ArrayList();
        for (int i = 0; i < items.length; i++) {
            String[] areas = StringHelper.split(items[i], new char[]{','});
            if (areas != null && areas.length == 4) {
                GridCellArea cellArea = new GridCellArea();
                cellArea.StartRow = IntParser.parse(areas[0]);
                cellArea.StartColumn = IntParser.parse(areas[1]);
                cellArea.EndRow = IntParser.parse(areas[2]);
                cellArea.EndColumn = IntParser.parse(areas[3]);
                CollectionUtil.add(cellAreas, cellArea);
            }
        }
    }

}
