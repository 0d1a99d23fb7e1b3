/*
 * Applies grid commands to the workbook model held by a MainWeb: switching sheets, inserting and
 * deleting rows and columns, merging and unmerging, freezing panes, auto-filtering, pivot field
 * visibility, adding and removing sheets, and building a protected notice sheet. The row, column
 * and merge operations find their target from web.cellAreas through getActiveAreaBounds when a
 * selection exists, else from web.activeCellPosition. They then edit the cells of the active sheet
 * and pass an optional handler to GridWebHelper. Command values arrive as strings and are parsed
 * with IntParser and StringHelper. Apart from the notice sheet name field, the static methods keep
 * no state of their own; everything they read or change lives on the MainWeb passed in.
 */
package com.aspose.gridweb;

import java.util.ArrayList;

import com.aspose.gridweb.internal.system.drawing.Rectangle;

class WebSheetOperations {
    /**
     * Fixed sheet name used by addEvaluationSheet both to remove any earlier copy and to add the
     * new one, so the two steps always target the same sheet.
     */
    static String watermarkSheetName = "Evaluation Copyright Warning";

    /**
     * Delegates entirely to GridWebHelper.exportExcelToResponse; nothing on web is changed here
     * first.
     */
    public static void refresh(MainWeb web) {
        GridWebHelper.exportExcelToResponse(web);
    }

    /**
     * cmds[1] holds either a plain sheet index or "index!a#b", and the second form also moves the
     * active cell. Example: "2!5#3" gives sheet 2, row variable 5 and col variable 3, and calls
     * getCellForWrite(3, 5) on sheet 2.
     */
    static void activateSheet(MainWeb web, String[] cmds) {
        int newSheetIndex = 0;
        // Splitting on '!' gives two parts only when a cell reference is attached; any other count
        // falls to the plain-index branch, which parses the whole of cmds[1].
        String[] subs = com.aspose.gridweb.internal.system.StringHelper.split(cmds[1], '!');

        if (subs.length == 2) {
            newSheetIndex = com.aspose.gridweb.internal.util.IntParser.parse(subs[0]);

            subs = com.aspose.gridweb.internal.system.StringHelper.split(subs[1], '#');

            int col = com.aspose.gridweb.internal.util.IntParser.parse(subs[1]);
            int row = com.aspose.gridweb.internal.util.IntParser.parse(subs[0]);

            // The cell comes from the target sheet, looked up by index, before the active index
            // changes below.
            web.activeCellPosition = web.calcEngine.getSheets().get(newSheetIndex).getCells().getCellForWrite(col, row);
        } else {
            newSheetIndex = com.aspose.gridweb.internal.util.IntParser.parse(cmds[1]);
        }

        // Read before any change, so the state of the sheet being left is saved under its own
        // index.
        int previousSheetIndex = web.calcEngine.getSheets().getActiveIndex();
        //save the client state of the previous sheet
        GridWorksheetCollection wss = web.workbook.getWorksheets();
        // Saving must come before restoring, because both use web.clientStateA and clientStateB.
        // In the reverse order the outgoing values would be lost. When the two indexes are equal,
        // the pair is written and read back unchanged.
        wss.getSheet(previousSheetIndex).cachedName = web.clientStateA;
        wss.getSheet(previousSheetIndex).cachedFormulaText = web.clientStateB;

        //restore the client state of the new sheet
        web.clientStateA = wss.getSheet(newSheetIndex).cachedName;
        web.clientStateB = wss.getSheet(newSheetIndex).cachedFormulaText;

        // Only a real switch changes the active index and resets paging to the first page;
        // selecting the same sheet again keeps the current page.
        if (previousSheetIndex != newSheetIndex) {
            web.calcEngine.getSheets().setActiveIndex(newSheetIndex);
            web.currentPage = 0;
        }
    }

    /**
     * Inserts one row directly below the selection, or below the active cell when there is no
     * selection. Nothing happens without an active cell.
     */
    static void insertRowAfter(MainWeb web, RowColumnEventHandler OnBeforeCellErrorCopy,
                               CellErrorHandler OnAfterCellErrorCopy) {

        if (web.activeCellPosition != null) {
            int currRow = 0;
            if ((web.cellAreas != null)) {
                int leftInit = 0;
                int topInit = 0;
                int widthInit = 0;
                int heightInit = 0;
                // The one-element arrays act as out parameters for getActiveAreaBounds, which
                // takes them in top, left, height, width order; only the values read back after
                // the call are used.
                int[] selectionRangeLeft = new int[1];
                selectionRangeLeft[0] = leftInit;
                int[] selectionRangeTop = new int[1];
                selectionRangeTop[0] = topInit;
                int[] selectionRangeWidth = new int[1];
                selectionRangeWidth[0] = currRow;
                int[] selectionRangeHeight = new int[1];
                selectionRangeHeight[0] = widthInit;
                web.getActiveAreaBounds(selectionRangeTop, selectionRangeLeft, selectionRangeHeight,
                        selectionRangeWidth);
                leftInit = selectionRangeLeft[0];
                topInit = selectionRangeTop[0];
                widthInit = selectionRangeWidth[0];
                heightInit = selectionRangeHeight[0];
                // Row just past the selection's bottom edge: top 4 and height 3 cover rows 4 to 6,
                // so the new row goes in at 7.
                currRow = topInit + heightInit;

            } else {
                // Without a selection the row goes under the active cell, e.g. active row 9
                // inserts at 10.
                currRow = web.activeCellPosition.getRow() + 1;
            }

            web.getActiveSheet().getCells().insertRow(currRow);

            // Keeps web's row bound in step with the one row just added.
            web.setMaxRow(web.getMaxRow() + 1);

            //fire inserted event
            if ((OnBeforeCellErrorCopy != null)) {
                // The first argument 0 is what the row operations here pass, against 1 in the
                // column ones; the value argument is null.
                RowColumnEventArgs e = new RowColumnEventArgs(0, currRow, null);
                GridWebHelper.raiseRowColumnEvent(web, OnBeforeCellErrorCopy, e);
            }
        }
    }

    /**
     * Like insertRowAfter, but the new row takes the selection's top row or the active row,
     * pushing that row and the rows below it down.
     */
    static void insertRowBefore(MainWeb web, RowColumnEventHandler OnBeforeCellErrorCopy) {

        if (web.activeCellPosition != null) {
            int currRow = 0;
            if ((web.cellAreas != null)) {
                int leftInit = 0;
                int topInit = 0;
                int widthInit = 0;
                int heightInit = 0;
                int[] selectionRangeLeft = new int[1];
                selectionRangeLeft[0] = leftInit;
                int[] selectionRangeTop = new int[1];
                selectionRangeTop[0] = topInit;
                int[] selectionRangeWidth = new int[1];
                selectionRangeWidth[0] = currRow;
                int[] selectionRangeHeight = new int[1];
                selectionRangeHeight[0] = widthInit;
                web.getActiveAreaBounds(selectionRangeTop, selectionRangeLeft, selectionRangeHeight,
                        selectionRangeWidth);
                leftInit = selectionRangeLeft[0];
                topInit = selectionRangeTop[0];
                widthInit = selectionRangeWidth[0];
                heightInit = selectionRangeHeight[0];

                // Top edge of the selection: top 4 and height 3 insert at 4, so the old rows 4 to
                // 6 move to 5 to 7.
                currRow = topInit;

            } else {
                currRow = web.activeCellPosition.getRow();
            }

            web.getActiveSheet().getCells().insertRow(currRow);

            web.setMaxRow(web.getMaxRow() + 1);

            //fire inserted event
            if ((OnBeforeCellErrorCopy != null)) {
                RowColumnEventArgs e = new RowColumnEventArgs(0, currRow, null);
                GridWebHelper.raiseRowColumnEvent(web, OnBeforeCellErrorCopy, e);
            }
        }
    }

    /**
     * Deletes one row. An explicit r other than -1 wins over both the selection and the active
     * cell, and allows deletion even when no cell is active. With r of -1 the row is the
     * selection's top or the active row.
     */
    static void deleteRow2(MainWeb web, RowColumnEventHandler OnAfterCellErrorCopy,
                           RowColumnEventHandler OnBeforeCellErrorCopy, CellErrorHandler OutOfRangeAlert, int r) {

        if (web.activeCellPosition != null || r != -1) {
            //delete row
            int currRow = 0;
            if (r != -1) {
                currRow = r;
            } else if ((web.cellAreas != null)) {
                int leftInit = 0;
                int topInit = 0;
                int widthInit = 0;
                int heightInit = 0;
                int[] selectionRangeLeft = new int[1];
                selectionRangeLeft[0] = leftInit;
                int[] selectionRangeTop = new int[1];
                selectionRangeTop[0] = topInit;
                int[] selectionRangeWidth = new int[1];
                selectionRangeWidth[0] = currRow;
                int[] selectionRangeHeight = new int[1];
                selectionRangeHeight[0] = widthInit;
                web.getActiveAreaBounds(selectionRangeTop, selectionRangeLeft, selectionRangeHeight,
                        selectionRangeWidth);
                leftInit = selectionRangeLeft[0];
                topInit = selectionRangeTop[0];
                widthInit = selectionRangeWidth[0];
                heightInit = selectionRangeHeight[0];

                currRow = topInit;
            } else {
                currRow = web.activeCellPosition.getRow();
            }

            // The handler may set cancel[0] through the one-element array; the row is deleted only
            // if it is still false afterwards.
            RowColumnEventArgs ev = new RowColumnEventArgs(0, currRow, null);
            boolean cancel[] = new boolean[1];
            cancel[0] = false;

            GridWebHelper.raiseRowColumnEventCancelable(web, ev, OnBeforeCellErrorCopy, cancel);

            if (!cancel[0]) {
                web.getActiveSheet().getCells().deleteRow(currRow);

                //fire row deleted event (it's not cancelable)
                if ((currRow >= 0)) {
                    if ((OnAfterCellErrorCopy != null)) {
                        RowColumnEventArgs e = new RowColumnEventArgs(0, currRow, null);
                        GridWebHelper.raiseBeforeRowColumnEvent(web, OnAfterCellErrorCopy, e);
                    }
                }
            }
        }

    }

    /**
     * Inserts one column right of the selection (left + width) or right of the active cell.
     * Example: left 2 and width 3 give column 5, and active column 7 gives 8. The handler runs
     * after insertion.
     */
    static void insertColumnAfter(MainWeb web, RowColumnEventHandler OnAfterCellErrorCopy) {

        if (web.activeCellPosition != null) {
            int currCol = 0;
            if ((web.cellAreas != null)) {
                int leftInit = 0;
                int topInit = 0;
                int widthInit = 0;
                int heightInit = 0;
                int[] selectionRangeLeft = new int[1];
                selectionRangeLeft[0] = leftInit;
                int[] selectionRangeTop = new int[1];
                selectionRangeTop[0] = topInit;
                int[] selectionRangeWidth = new int[1];
                selectionRangeWidth[0] = currCol;
                int[] selectionRangeHeight = new int[1];
                selectionRangeHeight[0] = widthInit;
                web.getActiveAreaBounds(selectionRangeTop, selectionRangeLeft, selectionRangeHeight,
                        selectionRangeWidth);
                leftInit = selectionRangeLeft[0];
                topInit = selectionRangeTop[0];
                widthInit = selectionRangeWidth[0];
                heightInit = selectionRangeHeight[0];
                currCol = leftInit + widthInit;

            } else {
                currCol = web.activeCellPosition.getColumn() + 1;
            }

            web.getActiveSheet().getCells().insertColumn(currCol);

            //fire inserted event
            if ((OnAfterCellErrorCopy != null)) {
                RowColumnEventArgs e = new RowColumnEventArgs(1, currCol, null);
                GridWebHelper.raiseAfterRowColumnEvent(web, OnAfterCellErrorCopy, e);
            }
        }
    }

    /**
     * Inserts at the column from resolveColumnIndex, so the selection's left column or the active
     * column, and all columns to its right, shift right by one.
     */
    static void insertColumnBefore(MainWeb web, RowColumnEventHandler OnAfterCellErrorCopy) {
        if (web.activeCellPosition != null) {
            int currCol = resolveColumnIndex(web);

            web.getActiveSheet().getCells().insertColumn(currCol);

            //fire inserted event
            if ((OnAfterCellErrorCopy != null)) {
                RowColumnEventArgs e = new RowColumnEventArgs(1, currCol, null);
                GridWebHelper.raiseAfterRowColumnEvent(web, OnAfterCellErrorCopy, e);
            }
        }
    }

    /**
     * Returns the selection's left column when web.cellAreas is set, else the active cell's
     * column. Callers check activeCellPosition first because the fallback dereferences it.
     */
    private static int resolveColumnIndex(MainWeb web) {
        int currCol = 0;
        if ((web.cellAreas != null)) {
            int leftInit = 0;
            int topInit = 0;
            int widthInit = 0;
            int heightInit = 0;
            int[] selectionRangeLeft = new int[1];
            selectionRangeLeft[0] = leftInit;
            int[] selectionRangeTop = new int[1];
            selectionRangeTop[0] = topInit;
            int[] selectionRangeWidth = new int[1];
            selectionRangeWidth[0] = currCol;
            int[] selectionRangeHeight = new int[1];
            selectionRangeHeight[0] = widthInit;
            web.getActiveAreaBounds(selectionRangeTop, selectionRangeLeft, selectionRangeHeight,
                    selectionRangeWidth);
            leftInit = selectionRangeLeft[0];
            topInit = selectionRangeTop[0];
            widthInit = selectionRangeWidth[0];
            heightInit = selectionRangeHeight[0];
            currCol = leftInit;
        } else {
            currCol = web.activeCellPosition.getColumn();
        }
        return currCol;
    }

    /**
     * Deletes the column from resolveColumnIndex, but only when an active cell exists and the
     * cancelable before-handler leaves cancel[0] false.
     */
    static void deleteColumn2(MainWeb web, RowColumnEventHandler OnAfterCellErrorCopy,
                              RowColumnEventHandler OnBeforeCellErrorCopy) {

        if (web.activeCellPosition != null) {
            int currCol = resolveColumnIndex(web);

            RowColumnEventArgs ev = new RowColumnEventArgs(1, currCol, null);
            boolean cancel[] = new boolean[1];
            cancel[0] = false;

            //fire deleting event
            GridWebHelper.raiseBeforeRowColumnEventCancelable(web, ev, OnBeforeCellErrorCopy, cancel);

            if (!cancel[0]) {
                web.getActiveSheet().getCells().deleteColumn(currCol);

                //fire column deleted event (it's not cancelable)
                if ((OnAfterCellErrorCopy != null)) {
                    // Reuses ev, built before deletion, so the after-handler sees the index the
                    // column had when it was removed.
                    GridWebHelper.raiseRowHeightChanged(web, OnAfterCellErrorCopy, ev);
                }
            }
        }
    }

    /**
     * Merges the selected area into one region when a selection exists and the area doesn't partly
     * overlap an existing merged region; otherwise nothing changes.
     */
    static void mergeSelection(MainWeb web) {
        //The region to merge
        int currRow = 0;
        int currCol = 0;
        int width = 0;
        int height = 0;

        if ((web.cellAreas != null)) {
            int leftInit = 0;
            int topInit = 0;
            int widthInit = 0;
            int heightInit = 0;
            int[] selectionRangeLeft = new int[1];
            selectionRangeLeft[0] = currCol;
            int[] selectionRangeTop = new int[1];
            selectionRangeTop[0] = currRow;
            int[] selectionRangeWidth = new int[1];
            selectionRangeWidth[0] = width;
            int[] selectionRangeHeight = new int[1];
            selectionRangeHeight[0] = height;
            web.getActiveAreaBounds(selectionRangeTop, selectionRangeLeft, selectionRangeHeight,
                    selectionRangeWidth);
            leftInit = selectionRangeLeft[0];
            topInit = selectionRangeTop[0];
            widthInit = selectionRangeWidth[0];
            heightInit = selectionRangeHeight[0];
            currCol = leftInit;
            currRow = topInit;
            width = widthInit;
            height = heightInit;

            // Rectangle takes x as the column and y as the row, with width counted in columns and
            // height in rows.
            Rectangle rectangle = new Rectangle(currCol, currRow, width, height);

            Cells cells = web.calcEngine.getSheets().get(web.calcEngine.getSheets().getActiveIndex()).getCells();

            //the selection may not cut through an existing merged area
            boolean isValidRegion = true;
            Rectangle v = new Rectangle();
            // Each merged region becomes a rectangle on the same axes; its width is endColumn -
            // startColumn + 1 because the end indices are inclusive.
            for (CellRange p : (ArrayList<CellRange>) cells.getMergedRegions()) {
                v.setX(p.startColumn);
                v.setY(p.startRow);
                v.setWidth((p.endColumn - p.startColumn) + 1);
                v.setHeight((p.endRow - p.startRow) + 1);
                // Any overlapping region must lie wholly inside the selection. Example: with
                // selection columns 2 to 4 and rows 1 to 2, a merged region at columns 3 to 5 on
                // row 1 overlaps but reaches column 5, so nothing is merged. A region at columns 3
                // to 4 would be inside, so the merge goes ahead.
                if (rectangle.intersectsWith(v)) {
                    if (!(rectangle.contains(v))) {
                        isValidRegion = false;
                        break;
                    }
                }
            }
            // mergeRegion takes inclusive end indices: top-left row 1, column 2 with height 2 and
            // width 3 merges rows 1 to 2 and columns 2 to 4.
            if (isValidRegion)
            //call method to merge range of cells
                cells.mergeRegion(currRow, currCol, currRow + height - 1, currCol + width - 1);
        }
    }

    /**
     * Unmerges rather than clearing values: the selection area stored on the active cell is
     * unmerged on the active sheet, from its first row and column to its range's last row and
     * column.
     */
    static void clearSelectionContents(MainWeb web) {
        if (web.activeCellPosition != null) {
            //keep a reference to cells
            Cells cells = web.calcEngine.getSheets().get(web.calcEngine.getSheets().getActiveIndex()).getCells();

            //check if there is a selection
            PageInfo selArea = web.activeCellPosition.getSelectionArea();
            // Without a selection area there is nothing to unmerge, even when a cell is active.
            if (selArea != null) {
                cells.unmergeRegion(selArea.getFirstRow(), selArea.getFirstColumn(), selArea.getRange().lastRow,
                        selArea.getRange().lastColumn);
            }
        }
    }

    /**
     * Rebuilds the notice sheet on each call: any sheet with the fixed name is removed and a fresh
     * one is added, so content from an earlier call never survives. The active sheet index
     * captured at the start is then set again.
     */
    public static void addEvaluationSheet(MainWeb web) {
        // Captured before the removal and addition so it can be applied again afterwards.
        int currindex = web.getActiveSheetIndex();
        //check for evaluation worksheet, Sheet with name "Evaluation Copyright Warning" is already added to all sheets
        //Remove it, because it could have all old information.
        web.getWorkSheets().removeAt(watermarkSheetName);

        //add again this worksheet to the collection.
        GridWorksheet ws = web.getWorkSheets().add(watermarkSheetName);

        //restore the previously active sheet
        web.calcEngine.getSheets().setActiveIndex(currindex);

        //Protect the sheet
        ws.setProtect();

        //Add the title
        GridCell cell = ws.getCells().get(3, 1);
        // Title at row 3, column 1; it is later merged over a block 2 rows tall and 8 columns
        // wide.
        cell.setValue("EVALUATION COPYRIGHT WARNING");

        //Set the cell style
        GridTableItemStyle tableItemStyle = cell.getStyle();
        tableItemStyle.get_Font().set_Name("Arial");
        tableItemStyle.get_Font().set_Size(new FontUnit(Unit.Point(18)));
        tableItemStyle.get_Font().set_Bold(true);
        tableItemStyle.set_ForeColor(Color.getBlue());
        tableItemStyle.set_BorderStyle(4);
        tableItemStyle.set_BorderColor(Color.getBlue());
        tableItemStyle.set_BorderWidth(Unit.Pixel(2));
        tableItemStyle.set_HorizontalAlign(2);

        //Set the border style
        WebBorderStyle borderStyle = new WebBorderStyle();
        borderStyle.setBorderStyle(4);
        borderStyle.setBorderColor(Color.getBlue());
        borderStyle.setBorderWidth(Unit.Pixel(2));


        // Each block ends with setStyle so the style edited above is applied to the cell.
        cell.setStyle(tableItemStyle);

        //Merge some cells
        ws.getCells().merge(3, 1, 2, 8);

        //Add info to the next row
        cell = ws.getCells().get(6, 1);
        // Merged one row tall over 8 columns, below the title block, which covers rows 3 and 4.
        cell.setValue("This file is created using EVALUATION VERSION of Aspose.Cells.GridWeb.");

        //Set the cell style
        tableItemStyle = cell.getStyle();
        tableItemStyle.get_Font().set_Name("Arial");
        tableItemStyle.get_Font().set_Size(new FontUnit(Unit.Point(10)));
        tableItemStyle.get_Font().set_Bold(true);
        tableItemStyle.set_ForeColor(Color.getBlue());
        cell.setStyle(tableItemStyle);

        //Merge further cells in the same row
        ws.getCells().merge(6, 1, 1, 8);

        //Add info to the next row
        cell = ws.getCells().get(8, 1);
        cell.setValue("Evaluation Limitations:");

        //Set the cell style
        tableItemStyle = cell.getStyle();
        tableItemStyle.get_Font().set_Name("Arial");
        tableItemStyle.get_Font().set_Size(new FontUnit(Unit.Point(10)));
        tableItemStyle.get_Font().set_Bold(true);
        tableItemStyle.set_ForeColor(Color.getBlue());
        cell.setStyle(tableItemStyle);

        //Merge further cells in the same row
        ws.getCells().merge(8, 1, 1, 3);

        //Add info to the next row
        cell = ws.getCells().get(10, 0);
        // Rows 10, 12 and 14 each get a number in column 0 with reversed colours, plus a text
        // block in column 1 merged two rows tall, which is why those rows step by two.
        cell.setValue(1);

        //Set the cell style
        tableItemStyle = cell.getStyle();
        tableItemStyle.get_Font().set_Name("Arial");
        tableItemStyle.get_Font().set_Size(new FontUnit(Unit.Point(10)));
        tableItemStyle.set_BackColor(Color.getBlue());
        tableItemStyle.set_ForeColor(Color.getWhite());
        tableItemStyle.set_HorizontalAlign(3);
        cell.setStyle(tableItemStyle);

        //Add more info to the next row
        cell = ws.getCells().get(12, 0);
        cell.setValue(2);

        //Set the cell style
        tableItemStyle = cell.getStyle();
        tableItemStyle.get_Font().set_Name("Arial");
        tableItemStyle.get_Font().set_Size(new FontUnit(Unit.Point(10)));
        tableItemStyle.set_BackColor(Color.getBlue());
        tableItemStyle.set_ForeColor(Color.getWhite());
        tableItemStyle.set_HorizontalAlign(3);
        cell.setStyle(tableItemStyle);

        //Add further cell to the next row
        cell = ws.getCells().get(14, 0);
        cell.setValue(3);

        //Set the cell style
        tableItemStyle = cell.getStyle();
        tableItemStyle.get_Font().set_Name("Arial");
        tableItemStyle.get_Font().set_Size(new FontUnit(Unit.Point(10)));
        tableItemStyle.set_BackColor(Color.getBlue());
        tableItemStyle.set_ForeColor(Color.getWhite());
        tableItemStyle.set_HorizontalAlign(3);
        cell.setStyle(tableItemStyle);

        //Add further cell to the next row
        cell = ws.getCells().get(10, 1);
        // Merged over rows 10 and 11 beside the number 1 placed in column 0.
        cell.setValue("This EVALUATION LICENSE WARNING worksheet will be added to all web pages created with Aspose.Cells.Grid");

        //Set the cell style
        tableItemStyle = cell.getStyle();
        tableItemStyle.get_Font().set_Name("Arial");
        tableItemStyle.get_Font().set_Size(new FontUnit(Unit.Point(10)));
        tableItemStyle.set_VerticalAlign(1);

        //Merge further cells
        ws.getCells().merge(10, 1, 2, 8);
        cell.setStyle(tableItemStyle);

        //Add further cell to the next row
        cell = ws.getCells().get(12, 1);
        cell.setValue("The usage of this Evaluation Version in any Commercial Application is strongly PROHIBITED.");

        //Set the cell style
        tableItemStyle = cell.getStyle();
        tableItemStyle.get_Font().set_Name("Arial");
        tableItemStyle.get_Font().set_Size(new FontUnit(Unit.Point(10)));
        tableItemStyle.set_VerticalAlign(1);

        //Merge further cells
        ws.getCells().merge(12, 1, 2, 8);
        cell.setStyle(tableItemStyle);

        //Add further cell to the next row
        cell = ws.getCells().get(14, 1);
        cell.setValue("Any Violation to the Usage Policies of this Product shall require a mandatory purchase of pay license as well as expose the user to other legal recourse for collection and punitive damages.");

        //Set the cell style
        tableItemStyle = cell.getStyle();
        tableItemStyle.get_Font().set_Name("Arial");
        tableItemStyle.get_Font().set_Size(new FontUnit(Unit.Point(10)));
        tableItemStyle.set_VerticalAlign(1);
        cell.setStyle(tableItemStyle);

        //Merge further cells
        ws.getCells().merge(14, 1, 2, 8);

        //Add further cell to the next row
        cell = ws.getCells().get(17, 1);
        // The year is read from DateTime.getNow when the sheet is built, so the footer follows the
        // clock; it sits at row 17, below the last two-row block at 14 to 15.
        cell.setValue("Copyright 2004 - " + DateTime.getNow().getYear() + " Example Software Inc.");

        //Set the cell style
        tableItemStyle = cell.getStyle();
        tableItemStyle.get_Font().set_Name("Arial");
        tableItemStyle.get_Font().set_Size(new FontUnit(Unit.Point(10)));
        tableItemStyle.get_Font().set_Bold(true);
        tableItemStyle.set_ForeColor(Color.getBlue());
        cell.setStyle(tableItemStyle);

        //Merge further cells
        ws.getCells().merge(17, 1, 1, 8);
    }

    /**
     * Freezes panes on the active sheet, passing the active row and column, then row minus height
     * and column minus width. Example: active cell at row 5, column 3 with height 2 and width 1
     * calls freezePanes(5, 3, 3, 2). Nothing happens without an active cell.
     */
    static void resizeSelection(MainWeb web, int height, int width) {
        if (web.activeCellPosition != null) {
            web.calcEngine
                    .getSheets()
                    .get(web.calcEngine.getSheets().getActiveIndex())
                    .freezePanes(web.activeCellPosition.getRow(), web.activeCellPosition.getColumn(),
                            web.activeCellPosition.getRow() - height,
                            web.activeCellPosition.getColumn() - width);
        }
    }

    /**
     * Only removes frozen panes on the active sheet; nothing else is refreshed.
     */
    static void refreshActiveSheet(MainWeb web) {
        web.calcEngine.getSheets().get(web.calcEngine.getSheets().getActiveIndex()).unFreezePanes();
    }

    /**
     * Applies or clears an auto-filter on the active sheet. TempCommand[1] is parsed as filterRow
     * and TempCommand[2] as filterColumn. More than three entries means every entry from index 2
     * onward is a column number for a multi-value filter.
     */
    static void setCellText(MainWeb web, String[] TempCommand,
                            RowColumnEventHandler OnBeforeRowColumnFilter, RowColumnEventHandler OnAfterRowColumnFilter) {
        //the Filter Row
        int filterRow = com.aspose.gridweb.internal.util.IntParser.parse(TempCommand[1]);

        //Filter Column number
        int filterColumn = com.aspose.gridweb.internal.util.IntParser.parse(TempCommand[2]);

        //worksheet to get cell array

        Worksheet objSheet = web.calcEngine.getSheets().get(web.calcEngine.getSheets().getActiveIndex());

        // The filter column index is filterRow minus the start column of the auto-filter range.
        // Example: start column 2 and filterRow 5 select filter column 3.
        int originCol = objSheet.getAutoFilter().getRange().startColumn;
        //Column Number Relevant to AutoFilter
        int autoFilterColNumber = filterRow - originCol;

        String filterValue = null;
        //filterColumn value -1 clears the filter of that column
        if (filterColumn != -1) {
            //check if we need to apply Custom Filter
            if (TempCommand.length > 3) {
                FilterColumnInfo dynamicFilterInfo = new FilterColumnInfo();

                // Starts at 2, so the column already parsed from TempCommand[2] is included. Each
                // value is the string in the cell passed to getCellForWrite as (filterColumn,
                // filterRow), and all the values go into one list.
                for (int i = 2; i < TempCommand.length; i++) {
                    //get Filter Column Number
                    filterColumn = com.aspose.gridweb.internal.util.IntParser.parse(TempCommand[i]);

                    //Filter Value
                    filterValue = objSheet.getCells().getCellForWrite(filterColumn, filterRow).getStringValue();
                    dynamicFilterInfo.add(filterValue);
                }

                //Add Filter Column to Custom Collection
                FilterColumn filterCol = objSheet.getAutoFilter().getFilterColumns().get(autoFilterColNumber);

                // The gathered list is set on the filter column together with type 3; the clear
                // path below uses type 6 instead.
                filterCol.setFilterType(3);
                filterCol.setFilters(dynamicFilterInfo);
            } else //Apply a single filter
            {
                filterValue = objSheet.getCells().getCellForWrite(filterColumn, filterRow).getStringValue();
                // The single-value path passes the one cell's string to filter().
                objSheet.getAutoFilter().filter(autoFilterColNumber, filterValue);
            }
        } else //need to clear the filter
        {
            // Clearing only changes the type, and filterValue stays null, so both handlers below
            // receive null.
            objSheet.getAutoFilter().getFilterColumns().get(autoFilterColNumber).setFilterType(6);
        }

        //fire an event for OnBeforeRowColumnFilter/OnAfterRowColumnFilter
        if (OnBeforeRowColumnFilter != null) {
            RowColumnEventArgs ev = new RowColumnEventArgs(1, filterRow, filterValue);
            GridWebHelper.raiseRowColumnSelected(web, OnBeforeRowColumnFilter, ev);
        }

        //refresh this sheet
        objSheet.getAutoFilter().refresh();

        if (OnAfterRowColumnFilter != null) {
            RowColumnEventArgs ev = new RowColumnEventArgs(1, filterRow, filterValue);
            GridWebHelper.raiseRowColumnSelected(web, OnAfterRowColumnFilter, ev);
        }
    }

    /**
     * TempCommand layout: [1] is "row", "col" or anything else for page fields; [2] is the field's
     * index within that list; [3] is the pivot table index on the active sheet; [4] is totalItems,
     * with -1 meaning show every item; [5] onward are item indexes for applyHiddenFlags.
     */
    static void setHiddenRowsOrColumns(MainWeb web, String[] TempCommand) {
        String rowColType = TempCommand[1];
        int sheetIndex = com.aspose.gridweb.internal.util.IntParser.parse(TempCommand[2]);
        int currentListIndex = com.aspose.gridweb.internal.util.IntParser.parse(TempCommand[3]);

        int totalItems = com.aspose.gridweb.internal.util.IntParser.parse(TempCommand[4]);

        //Get hidden items array
        int[] hiddenItems = new int[TempCommand.length - 5];
        for (int i = 0; i < hiddenItems.length; i++) {
            hiddenItems[i] = com.aspose.gridweb.internal.util.IntParser.parse(TempCommand[i + 5]);
        }

        //get the current worksheet
        Worksheet ws = web.calcEngine.getSheets().get(web.calcEngine.getSheets().getActiveIndex());

        // An index past the last pivot table returns quietly, without changes and without a
        // refresh.
        if (currentListIndex > ws.getPivotTables().getCount() - 1) {
            return;
        }

        //get the object at the list index
        SheetPivotTable sh = ws.getPivotTables().get(currentListIndex);

        CellList cellList = null;

        // Any value other than "row" or "col" picks the page fields.
        if (rowColType.equals("row"))
            cellList = sh.getRowFields();
        else if (rowColType.equals("col"))
            cellList = sh.getColumnFields();
        else
            cellList = sh.getPageFields();

        //apply changes to the field items
        applyHiddenFlags(cellList, sheetIndex, totalItems, hiddenItems);

        // An exception from refreshData is printed and not rethrown; the hidden flags set above
        // stay applied.
        try {
            sh.refreshData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With totalItems other than -1, items whose index appears in hiddenItems get setHidden(false)
     * and all others get setHidden(true). With -1 every item is shown and hiddenItems is ignored.
     * Example: 4 items and hiddenItems {1, 3} leave items 1 and 3 shown and items 0 and 2 hidden.
     */
    private static void applyHiddenFlags(CellList cellList, int sheetIndex,
                                         int totalItems, int[] hiddenItems) {
        //get collection of fields/columns

        FieldItemList fl = cellList.get(sheetIndex).getItems();

        if (totalItems != -1) {
            for (int i = 0; i < fl.getCount(); i++) {
                ArrayFormula f = fl.get(i);

                // A non-negative result from ArrayUtil.search over the whole array is taken as
                // meaning i is present.
                if (com.aspose.gridweb.internal.common.ArrayUtil.search(hiddenItems, i, 0, hiddenItems.length) >= 0) {
                    f.setHidden(false);
                } else {
                    f.setHidden(true);
                }
            }
        } else {
            for (int i = 0; i < fl.getCount(); i++) {
                fl.get(i).setHidden(false);
            }
        }
    }

    /**
     * Handles one key string: "R<n>" raises OnRowSelected for row n, "C<n>" raises
     * OnColumnSelected for column n, and "D<col>#<row>" raises OnAfterCellDataChanged for that
     * cell of the active sheet. A null or empty key, or any other first letter, does nothing.
     */
    static void dispatchEvent(MainWeb web, String key,
                              RowColumnEventHandler OnColumnSelected,
                              RowColumnEventHandler OnRowSelected, CellEventHandler OnAfterCellDataChanged) {
        String[] aKeys;

        if ((key != null)) {
            if ((key.length() > 0)) {
                char tempVar = key.charAt(0);
                if (tempVar == 'R') {
                    // The index is parsed before the null check on the handler, so parsing runs
                    // even when no handler is set.
                    int rowIndex = com.aspose.gridweb.internal.util.IntParser.parse(key.substring(1));
                    if ((OnRowSelected != null)) {
                        RowColumnEventArgs e = new RowColumnEventArgs(0, rowIndex, null);
                        GridWebHelper.raiseRowColumnFocus(web, OnRowSelected, e);
                    }

                } else if (tempVar == 'C') {
                    int columnIndex = com.aspose.gridweb.internal.util.IntParser.parse(key
                            .substring(1));
                    if ((OnColumnSelected != null)) {
                        RowColumnEventArgs e = new RowColumnEventArgs(1,
                                columnIndex, null);
                        GridWebHelper.raiseRowColumnSelected(web, OnColumnSelected, e);
                    }
                } else if (tempVar == 'D') {
                    // Example: "D3#5" splits "3#5" into column 3 and row 5, and the event gets
                    // objCells.get(5, 3).
                    aKeys = com.aspose.gridweb.internal.system.StringHelper.splitAny(key.substring(1),
                            new char[]{'#'});
                    int columnIndex = com.aspose.gridweb.internal.util.IntParser.parse(aKeys[0]);
                    int rowIndex = com.aspose.gridweb.internal.util.IntParser.parse(aKeys[1]);

                    // The index comes from calcEngine but the sheet from web.workbook; both
                    // collections are read at the same position.
                    GridCells objCells = web.workbook.getWorksheets().getSheet(
                            web.calcEngine.getSheets().getActiveIndex()).getCells();

                    if ((OnAfterCellDataChanged != null)) {
                        CellEventArgs e = new CellEventArgs(objCells.get(rowIndex,
                                columnIndex), null);
                        GridWebHelper.raiseCellEvent(web, OnAfterCellDataChanged, e);
                    }

                }
            }
        }
    }

    /**
     * Names the new sheet "sheet" plus the first number, counting up from count + 1, that no
     * existing sheet name matches when lowercased. Example: with Sheet1 to Sheet3 and a sheet
     * named "Sheet4", the loop tries sheet4, finds it taken, and adds "sheet5".
     */
    static void addNewSheet(MainWeb web, SheetEventHandler onAfterSheetAdded) {
        int count = web.getWorkSheets().getCount();
        String temp;

        String[] sheetNames = new String[count];
        for (int i = 0; i < count; i++) {
            // Names are lowercased so that "Sheet4" counts as taken for the candidate "sheet4",
            // which is already lowercase.
            sheetNames[i] = (web.getWorkSheets().get(i).getName()).toLowerCase();
        }

        //loop while we generate a unique sheet name
        int curSheet = count + 1;
        do {
            temp = "sheet" + curSheet;
            // Ends on the first free candidate; each existing name can block only one candidate,
            // so at most count + 1 tries are made.
            if (com.aspose.gridweb.internal.common.ArrayUtil.indexOf(sheetNames, temp, 0, sheetNames.length) == -1) {
                break;
            }
            curSheet++;
        }
        while (true);

        //add now
        GridWorksheet ws = web.getWorkSheets().add(temp);
        // The handler receives the newly added GridWorksheet.
        if ((onAfterSheetAdded != null)) {
            GridWebHelper.raiseSheetEvent(web, onAfterSheetAdded, ws);
        }
    }

    /**
     * Removes the active sheet only when at least two sheets are visible, so at least one visible
     * sheet always remains.
     */
    static void removeActiveSheet(MainWeb web) {
        if (web.getWorkSheets().getVisibleCount() >= 2) {
            //remember active index
            int activeIndex = web.getActiveSheetIndex();

            //remove now
            web.getWorkSheets().removeAt(activeIndex);

            //adjust active index if we need to
            if (!(web.getActiveSheet().isSheetVisible())) {
                // If getActiveSheet() now returns a hidden sheet, the first visible sheet becomes
                // active.
                web.setActiveSheetIndex(web.getWorkSheets().getFirstVisibleIndex());
            }
        }
    }
}
