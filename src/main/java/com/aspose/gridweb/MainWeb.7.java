package com.aspose.gridweb;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Stack;

import com.aspose.gridweb.runtime.common.IntParser;
import com.aspose.gridweb.runtime.common.ObjectCast;
import com.aspose.gridweb.runtime.common.StringHelper;
import com.aspose.gridweb.runtime.common.StringUtil;
import com.aspose.gridweb.runtime.common.collections.CollectionUtil;
import com.aspose.gridweb.runtime.common.collections.KeyValue;
import com.aspose.gridweb.runtime.common.geometry.Rectangle2;
import com.aspose.gridweb.runtime.web.ui.HtmlText;
import com.aspose.gridweb.runtime.web.ui.core.NamingContainer;
import com.aspose.gridweb.runtime.web.ui.core.PostBackDataHandler;
import com.aspose.gridweb.runtime.web.ui.core.PostBackEventHandler;
import com.aspose.gridweb.runtime.web.ui.core.controls.ImageControl;
import com.aspose.gridweb.runtime.web.ui.core.controls.Label;
import com.aspose.gridweb.runtime.web.ui.core.controls.StyledControl;
import com.aspose.gridweb.runtime.web.ui.core.controls.TableRow;

public class MainWeb extends BaseWebControl implements NamingContainer, PostBackDataHandler, PostBackEventHandler {
    static ArrayList itemList = new ArrayList();
    static int idCounter = 1;
    private int rowOffset = 0;
    CustomCommandButtonCollection customCommandButtons = new CustomCommandButtonCollection();
    HashMap<String, String> attributes = new HashMap<String, String>();
    private FreezePanes pagingInfo;
    static String idSeparator = "_";
    boolean cssMode = false;
    static String clientScriptName;
    LayoutRoot clientController;
    private HtmlTable bottomHeader = null;
    private HtmlTable frozenLeftTable = null;
    private HtmlTable bottomLeftTable = null;
    private HtmlTable bottomRightTable = null;
    private static String[] conditionalStyleNames = { "ColorScaledStyle", "DataBarStyle", "IconSetStyle" };

    private void renderRow(HashMap menuMap, HashMap dropMenuMap, Worksheet sheet, Worksheet2 worksheet2, ArrayList<String> outlineList, boolean[] frozenFlags, GridTableItemStyle itemStyle, Stack stack, int rowIndex, int leftColumn,
            int rightColumn, int frozenRow, int frozenColumn, boolean frozenEnabled, GridWorksheet worksheet, int maxBorder) {

        TableRow sw1ByUrl1 = null;
        double rowHeight = worksheet2.getRowHeight(rowIndex);

        int counter = 0;
        TableRow sw1ByUrl = null;
        if (null == pagingInfo) {
            counter = bottomHeader.getRows().getCount() - 1;
            if (getXhtmlMode()) {
                counter++;
            }
            sw1ByUrl = new TableRow();
            bottomHeader.getRows().add(sw1ByUrl);
            sw1ByUrl.get_Style().set("height", UnitFormatter.pixels(rowHeight));
        } else {
            // rows above the frozen line go to the frozen table, the rest to the bottom right table
            if (rowIndex < pagingInfo.getRowCount()) {
                counter = 1;
                int rowCount = bottomLeftTable.getRows().getCount() - 1;
                if (getXhtmlMode()) {
                    rowCount++;
                }
                sw1ByUrl1 = new TableRow();
                frozenLeftTable.getRows().add(sw1ByUrl1);
                sw1ByUrl1.get_Style().set("height", UnitFormatter.pixels(rowHeight));
                sw1ByUrl = new TableRow();
                bottomLeftTable.getRows().add(sw1ByUrl);
                sw1ByUrl.get_Style().set("height", UnitFormatter.pixels(rowHeight));
            } else {
                counter = 0;
                int rowCount = bottomHeader.getRows().getCount() - 1;
                if (getXhtmlMode()) {
                    rowCount++;
                }
                sw1ByUrl1 = new TableRow();
                bottomRightTable.getRows().add(sw1ByUrl1);
                sw1ByUrl1.get_Style().set("height", UnitFormatter.pixels(rowHeight));
                sw1ByUrl = new TableRow();
                bottomHeader.getRows().add(sw1ByUrl);
                sw1ByUrl.get_Style().set("height", UnitFormatter.pixels(rowHeight));

            }
            sw1ByUrl1.set_ID(GridWebHelper.passThrough("[f_row]") + rowIndex);
        }

        RowInfo row = worksheet2.getRowInfos().get(rowIndex);
        if (row != null && row.isHidden()) {

            if (!getRenderHiddenRow()) {
                sw1ByUrl.set_Visible(false);
            }

            sw1ByUrl.get_Style().set("display", "none");

            if (sw1ByUrl1 != null) {
                sw1ByUrl1.get_Style().set("display", "none");
            }
        }

        boolean readOnly = worksheet.getRowReadonly(rowIndex);

        int[] borderState = new int[1];

        for (int i = leftColumn; i <= rightColumn; i++) {
            Cell4 cell = worksheet2.getCell(rowIndex, i);
            CellControl cell2 = new CellControl();
            if (null == pagingInfo) {
                sw1ByUrl.getCells().add(cell2);
                if (i == leftColumn) {
                    sw1ByUrl.set_ID(GridWebHelper.passThrough("[d_row]") + rowIndex);
                }
            } else {
                if (i < pagingInfo.getColumnCount()) {
                    sw1ByUrl1.getCells().add(cell2);
                    if (i == leftColumn) {
                        sw1ByUrl1.set_ID(GridWebHelper.passThrough("[d_row]") + rowIndex);
                    }
                } else {
                    sw1ByUrl.getCells().add(cell2);
                    if (i == leftColumn) {
                        sw1ByUrl.set_ID(GridWebHelper.passThrough("[d_row]") + rowIndex);
                    }
                }
            }

            cell2.set_ID(GridWebHelper.passThrough(i + "#" + rowIndex));
            cell2.set_Visible(true);
            cell2.setColumnSpan(0);
            cell2.setRowSpan(0);
            GridTableItemStyle cellStyle = itemStyle;
            String cellText = "";
            CellStyleInfo ci = null;
            if (cell != null) {
                GridTableItemStyle baseStyle = itemStyle;
                {
                    ci = cell.getStyleInfo();
                    cellText = ci.getText();
                    cellStyle = GridTableItemStyle.fromCell(cell, ci, cellText.equals(""));
                }
                new GridCell(worksheet, cell).applyTo(cellStyle);
            }

            GridTableItemStyle renderStyle;
            if (getXhtmlMode()) {
                renderStyle = new GridTableItemStyle();

                copyStyleClampBorders(cellStyle, renderStyle, borderState, maxBorder);

                cellStyle = renderStyle;
            }

            if (!cssMode) {
                GridWebHelper.renderCellWithGridLines(this, cell2, cellStyle);
            } else {
                GridWebHelper.applyStyle(cell2, cellStyle);
                renderStyle = (GridTableItemStyle) cell2.get_ControlStyle();
                String fName = renderStyle.get_Font().getName();
                if (fName == null || fName.length() == 0) {
                    renderStyle.get_Font().setName(getDefaultFontName());
                }

                if (renderStyle.get_Font().getSize().get_IsEmpty()) {
                    renderStyle.get_Font().setSize(getDefaultFontSize());
                }

                if (getShowDefaultGridLine()) {
                    ensureDefaultBorders(renderStyle);
                }
            }

            Label[] container = new Label[1];
            container[0] = null;
            addCellControl(rowHeight, cell, cell2, cellStyle, cellText, container);
            Label $container = container[0];

            GridCell.decorate(sheet, rowIndex, i, cell2, $container);
            String key = IntParser.format(sheet.getIndex()) + idSeparator + rowIndex + idSeparator + i;
            if (cell != null) {
                writeCell(menuMap, dropMenuMap, sheet, rowIndex, rowHeight, i, cell, cell2, cellStyle, cellText, $container, key, worksheet, readOnly);
            }
            addPictures(cell2, $container, key);
            addShapes(cell2, $container, key);
            if (cell != null) {
                addDataBarsAndIcons(cell2, $container, worksheet2.getColumnPixelWidth(i), worksheet2.getRowPixelHeight(rowIndex), ci);

            }

            addFilterMenu(menuMap, sheet, rowIndex, i, frozenRow, frozenColumn, cell2);

            applyOutlineLevel(row, sw1ByUrl, sw1ByUrl1, stack);

        }

        if (getShowHeaderBar()) {
        }
    }

    private void applyOutlineLevel(RowInfo row, TableRow sw1ByUrl, TableRow sw1ByUrl1,
            Stack stack) {
        if (row != null && (row.getOutlineLevel() & 0xff) > 0) {
            boolean isHidden = false;
            boolean isCollapsed = !row.isExpanded();
            int currentOutlineLevel = 0xff & row.getOutlineLevel();
            if (row.isHidden()) {

                if (stack.size() != 0 && (int) stack.peek() >= currentOutlineLevel)
                {
                    if ((int) stack.peek() > currentOutlineLevel)
                    {
                        stack.pop();
                    }

                } else {
                    stack.push(currentOutlineLevel);
                }
                isHidden = true;

            } else {
                if (stack.size() > 0 && (int) stack.peek() >= currentOutlineLevel)
                {
                    stack.pop();
                }

                // still nested inside a hidden outline group
                if (stack.size() - 1 > 0)
                {
                    isHidden = true;
                }

            }

            if (sw1ByUrl1 != null) {
                sw1ByUrl1.get_Attributes().set("olv", Byte.toString(row.getOutlineLevel()));
                if (isHidden) {
                    sw1ByUrl1.get_Style().set("display", "none");
                    sw1ByUrl.get_Style().set("display", "none");
                    if (!isCollapsed) {
                        sw1ByUrl1.get_Attributes().set("expanded", "1");
                    }

                }
            } else {
                sw1ByUrl.get_Attributes().set("olv", Byte.toString(row.getOutlineLevel()));
                if (isHidden) {
                    sw1ByUrl.get_Style().set("display", "none");
                    if (!isCollapsed) {
                        sw1ByUrl.get_Attributes().set("expanded", "1");
                    }

                }
            }
        }
    }

    private void addFieldMenu(FieldItemList fieldItems, HashMap menuMap, CellControl cell2, String fieldType, int fieldIndex, int pivotId) {

        StringBuilder checkedSb = new StringBuilder(",");
        StringBuilder menuSb = new StringBuilder();
        menuSb.append("&lt;MENU&gt;");
        for (int i = 0; i < fieldItems.getCount(); ++i) {
            FieldItem item = fieldItems.get(i);
            String valueChecked = item.getText();

            if (valueChecked.length() == 0) {
                valueChecked = " ";
            }

            menuSb.append("&lt;ITEM TEXT=\"");
            menuSb.append(GridValidation.unmaskText(HtmlText.encode(GridValidation.maskText(valueChecked))));
            menuSb.append("\" VALUE=\"");
            menuSb.append(i);
            menuSb.append("\" /&gt;");

            if (!item.isHidden()) {
                checkedSb.append(i + ",");
            }

        }

        menuSb.append("&lt;/MENU&gt;");
        String menuKey = StringUtil.asString(menuSb);
        String menuId = ObjectCast.tryCast(menuMap.get(menuKey), String.class);
        if (menuId == null) {
            menuId = "menu" + menuMap.size();
            menuMap.put(menuKey, menuId);
        }

        cell2.get_Attributes().set("listmenu", menuId);
        cell2.get_Attributes().set("fieldtype", fieldType);
        cell2.get_Attributes().set("fieldindex", IntParser.format(fieldIndex));
        cell2.get_Attributes().set("pivottableid", IntParser.format(pivotId));
        cell2.get_Attributes().set("checked", StringUtil.asString(checkedSb));
    }

    private void addPivotAttributes(HashMap menuMap, Worksheet sheet) {
        int pivotCount = sheet.getPivotTables().getCount();
        if (pivotCount == 0) {
            return;
        }

        attributes.put("pivottable", "1");

        HtmlTable body = bottomHeader;
        for (int p = 0; p < pivotCount; ++p) {

            ObjectRecord pivotRecord = sheet.getPivotTables().get(p);

            CellRange2 rowRange = pivotRecord.getRowRange();
            TableRow row = body.getRows().get(rowRange.firstRow);

            int fieldIndex = 0;
            for (int col = rowRange.firstColumn; col <= rowRange.lastColumn; ++col) {
                CellControl cell2 = (CellControl) row.getCells().get(col);
                addFieldMenu(pivotRecord.getRowFields().get(fieldIndex).getItems(), menuMap, cell2, "row", fieldIndex, p);
                ++fieldIndex;
            }

            int pageCount = pivotRecord.getPageFields().getCount();
            CellRange2 pageRange = pivotRecord.getPageRange();
            int pageIndex = 0;

            for (int pg = 0; pg < pageCount; pg++) {
                CellControl cell = (CellControl) body.getRows().get(pageRange.firstRow + 1 + pg).getCells().get(pageRange.firstColumn + 1);

                addFieldMenu(pivotRecord.getPageFields().get(pg).getItems(), menuMap, cell, "page", pg, p);
            }

            CellRange2 colRange = pivotRecord.getColumnRange();
            row = (TableRow) body.getRows().get((colRange.firstRow + 1));

            int cellCol = 0;
            int c = colRange.firstColumn;
            while (cellCol < pivotRecord.getColumnFields().getCount()) {
                CellControl cell2 = (CellControl) row.getCells().get((c));
                addFieldMenu(pivotRecord.getColumnFields().get(cellCol).getItems(), menuMap, cell2, "col", cellCol, p);

                ++cellCol;
                ++c;
            }

            // mark row groups that carry a pivot marker, walking upwards
            int rowLast = pivotRecord.getRowRange().lastRow;
            int rowCount = 0;
            int r = pivotRecord.getRowRange().lastRow - 1;
            while (r >= pivotRecord.getRowRange().firstRow) {
                if (sheet.getCells().getCell(r, pivotRecord.getRowRange().firstColumn).getPivotMarker() != null) {
                    CellControl cell = (CellControl) body.getRows().get(r + 1).getCells().get(pivotRecord.getRowRange().firstColumn);
                    cell.get_Attributes().set("range", r + 1 + ":" + rowLast);
                    cell.get_Attributes().set("pgrp", "1");
                    cell.get_Style().set("padding-left", "15px");
                    rowLast = r - 1;
                }
                r--;
                rowCount++;
            }
        }
    }

    private static void addFilterMenu(HashMap menuMap, Worksheet sheet, int rowIndex, int columnIndex, int top, int left, CellControl cell2) {
        if (sheet.hasAutoFilter()) {
            CellRange2 range = sheet.getAutoFilter().getRange();
            if (range.firstRow == rowIndex) {
                if (columnIndex >= range.firstColumn && columnIndex <= range.lastColumn) {
                    StringBuilder menuSb = new StringBuilder();
                    menuSb.append("&lt;MENU&gt;");

                    StringBuilder checkedSb = new StringBuilder(",");

                    Iterable items = FilterHelper.getFilterItems(sheet, range.firstRow, left,
                            columnIndex);

                    FilterColumnInfo fi = null;
                    if (sheet.getAutoFilter().getColumns().get(columnIndex - range.firstColumn).getFilterType() == 3) {
                        fi = (FilterColumnInfo) sheet.getAutoFilter().getColumns().get(columnIndex - range.firstColumn).getFilter();
                    }

                    for (KeyValue item : (Iterable<KeyValue>) items) {
                        String itemText = StringUtil.asString(item.getKey());

                        int val = (Integer) item.getValue();

                        if (itemText.length() == 0) {
                            itemText = " ";
                            if (fi != null) {
                                if (fi.includesBlanks()) {
                                    checkedSb.append(val + ",");
                                }
                            }
                        }

                        if (fi != null) {
                            if (FilterHelper.isChecked(fi, itemText)) {
                                checkedSb.append(val + ",");
                            }
                        }

                        menuSb.append("&lt;ITEM TEXT=\"");
                        menuSb.append(GridValidation.unmaskText(HtmlText.encode(GridValidation.maskText(itemText))));
                        menuSb.append("\" VALUE=\"");
                        menuSb.append(val);
                        menuSb.append("\" /&gt;");

                    }

                    menuSb.append("&lt;/MENU&gt;");

                    String menuKey = StringUtil.asString(menuSb);

                    String menuId = ObjectCast.tryCast(menuMap.get(menuKey), String.class);
                    if (menuId == null) {
                        menuId = "menu" + menuMap.size();
                        menuMap.put(menuKey, menuId);
                    }

                    cell2.get_Attributes().set("listmenu", menuId);
                    cell2.get_Attributes().set("vtype", "filter");
                    if (fi != null) {
                        cell2.get_Attributes().set("checked", StringUtil.asString(checkedSb));
                    }
                }
            }
        }
    }

    private void addPictures(CellControl cell2, Label $container, String index) {
        addPicturesAt(cell2, $container, index, 0, 0);
    }

    private void addPicturesAt(CellControl cell2, Label $container, String cellKey, int deltaX,
            int deltaY) {
        if (getPicturesTable().containsKey(cellKey)) {
            ArrayList gps = (ArrayList) getPicturesTable().get(cellKey);
            int pCount = gps.size();
            if (getXhtmlMode() && pCount > 0) {
                Label ph = new Label();
                ph.setText($container.getText());
                $container.get_Controls().add(ph);
            }
            for (int i = 0; i < pCount; i++) {
                ImageControl image = new ImageControl();
                GridPicture p = (GridPicture) gps.get(i);

                String strUrl = DrawingHelper.resolvePictureUrl(cellKey + idSeparator + i, this);
                image.setImageUrl(strUrl);
                image.get_Style().add("position", "relative");
                image.get_Style().add("z-index", IntParser.format(p.getZOrderPosition()));
                image.get_Style().set("width", DrawingHelper.getPictureWidth(p));
                image.get_Style().set("height", DrawingHelper.getPictureHeight(p));
                image.get_Attributes()
                        .set("onload", "adjustImagePosition(this, " + (p.getLeft() + deltaX) + ", "
                                + (p.getTop() + deltaY) + ", " + p.getAnchorMode() + ");");
                image.get_Attributes().set("id", p.getID());
                if (!getXhtmlMode()) {
                    cell2.get_Controls().add(image);
                } else {
                    $container.get_Controls().add(image);
                }
            }
        }
    }

    ArrayList lookupConditionalData(ConditionalFormatData cd, Rectangle2 rect,
            String _namespace)
    {
        ChartElementRenderer renderer = (ChartElementRenderer) cd.styleRenderers.get(_namespace);
        if (renderer != null) {
            ArrayList itemList = null;
            try {
                itemList = renderer.render(rect);
                if (itemList != null) {
                    CollectionUtil.attachOwner(itemList, renderer);
                }
            } catch (Exception ex) {
                itemList = null;
            }

            return itemList;
        }

        return null;
    }

    private void addDataBarsAndIcons(CellControl cell2, Label container, int w, int h,
            CellStyleInfo ci)
    {

        ConditionalFormatData cd = ci.getConditionalFormat();
        if (cd != null && cd.styleRenderers != null && cd.styleRenderers.size() > 0) {

            if (getXhtmlMode()) {
                Label ph = new Label();
                ph.setText(container.getText());
                container.get_Controls().add(ph);
            }

            for (String _namespace : conditionalStyleNames)
            {
                Rectangle2 rect = new Rectangle2(0.0F, 0.0F, w, h);

                ArrayList itemList = lookupConditionalData(cd, rect, _namespace);

                if (itemList != null && itemList.size() > 0) {

                    // items: base64 image, width, height, style-specific data
                    int imageWidth = (int) itemList.get(1);
                    int imageHeight = (int) itemList.get(2);
                    int offsetX = 0;
                    int offsetY = 0;
                    if (_namespace.equals("DataBarStyle")) {
                        MarkupDataBarStyle markup = (MarkupDataBarStyle) itemList.get(3);
                        if (markup.settings.getDirection() == 2) {

                            offsetX = w - imageWidth;
                        }

                    } else if (_namespace.equals("IconSetStyle")) {
                        if (ci.getFormat().getVerticalAlignment() == 0) {
                            offsetY = h - 16; // 底部
                        } else if (ci.getFormat().getVerticalAlignment() == 1) {
                            offsetY = (h - 16) / 2; // 中心
                        }

                    }

                    ImageControl image = new ImageControl();
                    image.get_Attributes().set("src", "data:image/png;base64," + itemList.get(0));
                    image.get_Style().add("position", "relative");
                    image.get_Style().add("z-index", "0");

                    image.get_Style().set("width", UnitFormatter.pixelsOf(imageWidth));
                    image.get_Style().set("height", UnitFormatter.pixelsOf(imageHeight));

                    image.get_Attributes().set("onload", "adjustImagePosition(this, " + offsetX + ", " + offsetY + ");");

                    if (!getXhtmlMode()) {
                        cell2.get_Controls().add(image);
                    } else {
                        container.get_Controls().add(image);
                    }

                }
            }

        }
    }

    private void addShapes(CellControl cell2, Label $container, String index) {
        addShapesAt(cell2, $container, index, 0, 0);
    }

    private void addShapesAt(CellControl cell2, Label $container, String cellKey, int deltaX,
            int deltaY) {
        if (getShapesTable().containsKey(cellKey)) {
            ArrayList gsList = (ArrayList) getShapesTable().get(cellKey);
            int gsCount = gsList.size();
            for (int i = 0; i < gsCount; i++) {
                GridShape gs = (GridShape) gsList.get(i);

                StyledControl gsImage = null;
                String msoType = gs.getMsoType();
                if (!msoType.equals("GroupBox")) {
                    if (msoType.equals("ScrollBar") || msoType.equals("RadioButton")) {
                        gsImage = new Label();
                        ((Label) gsImage).setText("");
                    } else {

                        gsImage = new ImageControl();
                        String strUrl1 = DrawingHelper.resolveShapeUrl(cellKey + idSeparator + i, this);

                        ((ImageControl) gsImage).setImageUrl(strUrl1);

                    }

                    setShapeAttributes(cellKey, i, gsImage, gs, deltaX, deltaY);

                    if (!getXhtmlMode()) {
                        cell2.get_Controls().add(gsImage);
                    } else {

                        Label ph = new Label();
                        ph.setText($container.getText());
                        if (!StringHelper.isNullOrEmpty($container.getText())
                                && $container.get_Controls().getCount() == 0) {
                            $container.get_Controls().add(ph);
                        }
                        $container.get_Controls().add(gsImage);
                    }

                }
            }
        }

    }

    private void setShapeAttributes(String cellKey, int i, StyledControl gsImage, GridShape gs,
            int deltaX, int deltaY) {
        gsImage.get_Style().add("position", "relative");
        gsImage.get_Style().add("z-index", IntParser.format(gs.getZOrderPosition()));

        gsImage.get_Style().set("width", DrawingHelper.getShapeWidth(gs));
        gsImage.get_Style().set("height", DrawingHelper.getShapeHeight(gs));

        gsImage.get_Attributes().set("msotype", gs.getMsoType());
        if (!gsImage.get_Attributes().get("msotype").equals("ScrollBar")
                && !gsImage.get_Attributes().get("msotype").equals("RadioButton")) {
            gsImage.get_Attributes()
                    .set("onload",
                            "adjustImagePosition(this, " + (gs.getLeft() + deltaX) + ", " + (gs.getTop() + deltaY) + ");");
        } else {
            gsImage.get_Attributes().set("ctlinfo", gs.getControlInfo());

            gsImage.get_Attributes().set("class", "acwc_" + gsImage.get_Attributes().get("msotype"));
        }
        gsImage.get_Attributes().set("id", gs.getID());

        if (gs.getText() != null && gs.getText().length() > 0) {
            gsImage.get_Attributes().set("textvalue", gs.getText());
        }

        String controlValue = gs.getControlValue();
        if (controlValue != null && controlValue.length() > 0) {
            gsImage.get_Attributes().set("controlvalue", controlValue);
        }

        if (gs.getName() != null && gs.getName().length() > 0) {
            gsImage.get_Attributes().set("namevalue", gs.getName());
        }

        if (getOnShapeSelectedClientFunction() != null) {
            gsImage.get_Attributes().set("onclick", getOnShapeSelectedClientFunction() + "(this);");
        }

    }

}
