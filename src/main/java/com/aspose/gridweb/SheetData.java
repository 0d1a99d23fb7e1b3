/*
 * Holds one worksheet's cell storage, together with the sheet-level records tied to it, and
 * carries out structural edits on them. The row table cellGrid (linear or paged) is shared with
 * cellCollection, and most reads and writes go through cellCollection or its rowCache. Formula and
 * other boxed values live in dependencies, and per-column records live in columnStore. Inserts,
 * removals, shifts and copies broadly follow one order: invalidate calculation, shift
 * dependencies, rewrite formulas, move cells, clear the workbook cache, then shift merged regions,
 * references, ranges, shapes and other sheet objects. A cursor over the flat cell sequence lets
 * getCell(index) step to neighbouring indexes cheaply, and edits that move cells call clearCache
 * so the cursor and the cached count are rebuilt.
 */
package com.aspose.gridweb;

import com.aspose.gridweb.common.utils.Disposable;
import com.aspose.gridweb.internal.system.GC;
import com.aspose.gridweb.internal.util.IntParser;
import com.aspose.gridweb.internal.system.StringHelper;
import com.aspose.gridweb.internal.common.DebugLog;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class SheetData implements Disposable, Iterable {
    /**
     * Lazily creates the hyperlink list bound to this object on first call, then returns the same
     * instance on later calls.
     */
    public HyperlinkList getHyperlinks() {
        return (hyperlinks == null) ? (hyperlinks = new HyperlinkList(this)) : hyperlinks;
    }

    /**
     * Stays null until getHyperlinks first runs.
     */
    HyperlinkList hyperlinks;
    /**
     * Store of boxed cell values (entries of type 5, formulas among them); every grid built by
     * instantiateGrid receives it, and structural edits shift or invalidate its areas before cells
     * move.
     */
    BinaryValueStore dependencies;
    /** The formulas of the sheet's conditional formats, as the document computes them. */
    BinaryValueStore conditions;
    /**
     * Column index swapped between LinearColumnIndex (initCellCache) and PagedColumnIndex
     * (applyFlags with bit 2); getColumnStyleIndexAt and getColumnWidthAt read it.
     */
    ColumnIndex columns;
    /**
     * Default-style lookup swapped between LinearDefaultStyles (initRowCache) and RecordBuffer
     * (applyFlags with bit 4); getDefaultStyleAt reads it for cells without their own or a row
     * style.
     */
    DefaultStyleMap defaultStyles;
    /**
     * Standard row height in twentieths of a point, so 300 means 15 points as getStandardHeight
     * divides by 20.
     */
    private int rowHeightRaw;
    /**
     * Bit 1 set hides gridlines and bit 2 set hides rows that have no record of their own;
     * setStandardHeight also ORs in bit 1.
     */
    private byte flags = 0;
    /**
     * False after construction; in the shown code only copyFrom changes it, by copying the
     * source's value.
     */
    private boolean ready;
    private CommentList comments;
    private DataValidationList dataValidations;
    /**
     * The grid of rows; cellCollection holds the same table, so code that replaces it (initGrid,
     * copyFrom) also hands the new table to cellCollection.
     */
    private CellTable cellGrid;
    private WorksheetCells cellCollection;
    Worksheet sheet;
    /** The sheet as the loaders see it (every sheet of a workbook is a SheetContext). */
    SheetContext sheetContext;
    private PrintSettings pageSetup;
    /**
     * Seeded from LineStyle.defaultShared and applied to each table built by instantiateGrid.
     */
    private boolean useSharedStyles = LineStyle.defaultShared;
    /**
     * Cursor state for seekCell: cursorRow is the grid row key last yielded by a row iterator,
     * cursorColumn the row data's index recorded by skipCells, cursorEntry the entry position
     * inside that row, cursorKey that entry's column, cursorRowData the fetched row and
     * cursorPosition the flat cell index the cursor stands on; -1 in cursorColumn means no cursor.
     */
    private int cursorRow = -1;
    private int cursorColumn = -1;
    private int cursorEntry = -1;
    private int cursorKey = -1;
    private Row cursorRowData = null;
    private int cursorPosition = -1;
    /**
     * Memoised result of countInstantiatedCells; -1 means it must be recounted, and clearCache
     * sets it back to -1.
     */
    private long cachedCellCount = -1;
    /**
     * Merged cell areas; copies, inserts, deletes and shifts all adjust it, and calculateUsedRange
     * and findFillEnd consult it.
     */
    RegionList mergedRegions;

    @Override
    public void dispose() {
        cursorRowData = null;
        defaultStyles = null;
        columns = null;
        dependencies = null;
        comments = null;
        columnStore = null;
        cellCollection = null;
        cellGrid = null;
        mergedRegions = null;
        pageSetup = null;
        ranges = null;
        sheet = null;
        dataValidations = null;
        GC.release(this);
    }

    public int getCellCount() {
        // Narrows the long count to int; a count above Integer.MAX_VALUE, such as 2147483648,
        // raises CellOperationException with code 10 instead of wrapping to a negative int.
        long count = countInstantiatedCells();
        if (count > Integer.MAX_VALUE)
            throw new CellOperationException(10, "The count of instantiated Cell objects exceeds the limit of int vlaue.");
        return (int) count;
    }

    public long countInstantiatedCells() {
        // Counts once and reuses the value until clearCache resets it, so repeated getCellCount
        // calls from seekCell stay cheap.
        if (cachedCellCount < 0) {
            cachedCellCount = 0;
            // Sums the entry count of every row the grid yields; iterateAll's next returns a
            // negative index once all rows are visited.
            IndexIterator rowIter = cellGrid.iterateAll();
            while (true) {
                int rowIndex = rowIter.next();
                if (rowIndex < 0)
                    break;
                RowData rowData = cellGrid.getRowData(rowIndex);
                cachedCellCount += rowData.getCount();
            }
        }
        return cachedCellCount;
    }

    public RowCell getCell(int index) {
        // The index runs over stored entries in row-major order; seekCell answers null for any
        // index outside 0 to getCellCount()-1.
        return seekCell(index);
    }

    @Override
    public Iterator iterator() {
        // Iteration walks a CellScanner over this sheet wrapped in a RowIterator, so a for-each
        // over this object goes through that scanner.
        return new RowIterator(new CellScanner(this, false, 7));
    }

    public Iterator iterateCells() {
        // Walks every row of the row cache from the first to the last, since -1 for both bounds
        // means unbounded, wrapped in a RowIterator.
        return new RowIterator(cellCollection.rowCache.cursor(-1, -1, false));
    }

    int getRowHeightRaw() {
        return rowHeightRaw;
    }

    void setRowHeightRaw(int value) {
        rowHeightRaw = value;
    }

    byte getFlags() {
        return flags;
    }

    void setFlags(byte value) {
        flags = value;
    }

    CommentList getComments() {
        return comments;
    }

    DataValidationList getDataValidations() {
        return dataValidations;
    }

    /**
     * Registers the tracker with both the grid and the row factory, so changes made through either
     * one reach it.
     */
    void registerListener(ColumnList tracker) {
        cellGrid.addListener(tracker);
        cellCollection.rowFactory.addListener(tracker);
    }

    ColumnList getColumnList() {
        // Reads the column list from the parent's settings, not from this sheet's own fields.
        return sheet.getParent().getSettings().columnList;
    }

    CellTable getCellGrid() {
        return cellGrid;
    }

    void initGrid(int gridType, int capacity1, int capacity2) {
        // Builds a new table in the current model (see createGrid) and hands it to cellCollection,
        // so both keep pointing at the same grid.
        cellGrid = createGrid(gridType, capacity1, 20, capacity2);
        cellCollection.setCellTable(cellGrid);
    }

    void resetGridSize() {
        // Resizes to the 64 and 32 that initialize first gives to instantiateGrid.
        cellGrid.resize(64, 32);
    }

    CellTable createGrid(int capacity, int dimension1, int dimension2, int dimension3) {
        // Keeps the current model: a paged grid is replaced by a paged one and a linear grid by a
        // linear one; the check reads cellGrid, so it must already exist.
        if (cellGrid.isPaged())
            return instantiateGrid(1, capacity, dimension1, dimension2, dimension3);
        return instantiateGrid(0, capacity, dimension1, dimension2, dimension3);
    }

    private CellTable instantiateGrid(int modelType, int capacity, int dimension1, int dimension2, int dimension3) {
        // Model type 1 builds a PagedSortedList, which uses all three dimensions; any other value
        // builds a LinearCellTable, which uses only dimension2. Both share the workbook's
        // columnList and this sheet's dependencies.
        CellTable table;
        switch (modelType) {
            case 1:
                table = new PagedSortedList(capacity, dimension1, dimension2, dimension3, sheet.workbook.columnList, dependencies);
                break;
            default:
                table = new LinearCellTable(capacity, dimension2, sheet.workbook.columnList, dependencies);
                break;
        }
        table.setUseSharedStyles(useSharedStyles);
        return table;
    }

    public WorksheetCells getCellCollection() {
        return cellCollection;
    }

    SheetData(Worksheet sheet) {
        // The cast needs the worksheet to also be a SheetContext, or a ClassCastException is
        // thrown; sheet must be set before initialize, because initialize reads the workbook
        // through it.
        this.sheet = sheet;
        this.sheetContext = (SheetContext) sheet;
        initialize();
    }

    private void initialize() {
        // dependencies must exist before instantiateGrid runs, since the new table receives it.
        dependencies = new BinaryValueStore(sheet);
        conditions = new BinaryValueStore(sheet);
        ranges = new RangeList();
        comments = sheet.getCellComments();
        dataValidations = new DataValidationList();
        mergedRegions = new RegionList();
        // Padding of eight digit widths plus the workbook padding, rounded up to a multiple of 8
        // and expressed in digits. With digitWidth 7 and padding 5: 7*8+5 = 61, (61/8+1)*8 = 64,
        // (64-61)/7 = 0.4286, so colWidthOffset = 8.4286.
        int padding = getWorkbook().digitWidth * 8 + getWorkbook().padding;
        double colWidthOffset = 8.0 + ((padding / 8 + 1) * 8 - padding) * 1.0 / getWorkbook().digitWidth;
        rowHeightRaw = getWorkbook().defaultRowHeight;
        ready = false;
        // The model comes from the parent's options: 1 gives a paged table, anything else a linear
        // one; the capacity is 64.
        cellGrid = instantiateGrid(sheet.getParent().getOptions().getCellModelType(), 64, 32, 16, 16);
        // cellCollection wraps the same table, so rows created through it land in cellGrid.
        cellCollection = new WorksheetCells(this, cellGrid);
        pageSetup = new PrintSettings(sheet, sheet);
        // columnStore receives the width offset computed above and stands in as the sheet's column
        // records.
        columnStore = new RowInfoList(sheet, colWidthOffset);
        // Installs the linear default-style lookup and column index; applyFlags may later swap
        // them for RecordBuffer and PagedColumnIndex.
        initRowCache();
        initCellCache();
    }

    PrintSettings getPageSetup() {
        return pageSetup;
    }

    public ArrayList getMergedRegions() {
        // Returns the list held by the merged-region list itself, as RegionList.getRecords yields
        // it.
        return mergedRegions.getRecords();
    }

    /**
     * Highest used column kept as a short, -1 when unset; normalize recomputes it, column inserts
     * and row removals move it, and getStyleOrDefault returns it once it is non-negative.
     */
    short maxUsedIndex = (short) -1;

    /**
     * In the shown code only copyFrom writes this, copying it from the source.
     */
    short limit = 32767;

    void normalize() {
        // Trims the sheet to 65536 rows by 256 columns. Calculation is invalidated first because
        // formulas and cells are about to be cut.
        getWorkbook().getCalculation().invalidate();
        // Walks back from the end and stops at the first record at or below 255, so records past
        // column 255 are expected to sit in ascending index order at the tail.
        for (int i = columnStore.getCount() - 1;
             (i >= 0) && (columnStore.get(i).getIndex() > 255);
             i--)
            columnStore.removeAt(i);
        // The cursor and the row factory are cleared before rows are cut, so no cached row or cell
        // position outlives the trim.
        clearCache();
        cellCollection.rowFactory.clear();
        int modelBound;
        // A negative result from indexOf marks a missing key and encodes the insertion point; for
        // example, -4 turns into 3. removeFrom(modelBound, -1) then drops every row from that
        // point to the end.
        if ((modelBound = getCellGrid().indexOf(256 * 256)) < 0)
            modelBound = -modelBound - 1;
        getCellGrid().removeFrom(modelBound, -1);
        // Cells past column 255 are cut only when the recorded highest used column exceeds 255;
        // the same pass recomputes maxUsedIndex from what is left.
        if (maxUsedIndex > 255) {
            IndexIterator otherRows = getCellGrid().iterateAll();
            RowData cellList = null;
            int newUsed = -1;
            while (true) {
                int rowNum = otherRows.next();
                if (rowNum < 0) {
                    maxUsedIndex = (short) newUsed;
                    break;
                }
                cellList = getCellGrid().getRowData(rowNum);
                // Same insertion-point decoding for column 256, then every entry from there to the
                // end of the row is removed.
                if ((modelBound = cellList.indexOf(256)) < 0)
                    modelBound = -modelBound - 1;
                cellList.removeFrom(modelBound, -1);
                // newUsed keeps the largest last column over all rows; once it reaches 255 further
                // rows are not checked, since nothing can exceed it after the trim.
                if ((cellList.getCount() > 0) && (newUsed < 255)) {
                    modelBound = cellList.getColumn(cellList.adjacentEntry(-1, true));
                    if (modelBound > newUsed)
                        newUsed = modelBound;
                }
            }
        }
        // Merged regions apply their own trim.
        if (mergedRegions != null)
            mergedRegions.normalize();
        if ((comments != null) && (comments.getCount() > 0)) {
            CommentItem comment = null;
            // Runs backwards so removeAt does not shift an unvisited comment into the index just
            // handled; comments starting out of bounds go, and others have their last column
            // clamped to 255.
            for (int i = comments.getCount() - 1;
                 i >= 0;
                 i--) {
                comment = comments.get(i);
                if ((comment.getRow() > 65535)
                        || (comment.getColumn() > 255))
                    comments.removeAt(i);
                else {
                    if (comment.getLastColumn() > 255)
                        comment.setLastColumn(255);
                }
            }
        }
        if ((dataValidations != null) && (dataValidations.getCount() > 0)) {
            DataValidation dv = null;
            // Same backwards pass for data validations: those starting past column 255 or row
            // 65535 are removed, and a last row past 65535 is clamped.
            for (int i = dataValidations.getCount() - 1;
                 i >= 0;
                 i--) {
                dv = dataValidations.get(i);
                if ((dv.getColumn() > 255)
                        || (dv.getRow() > 65535))
                    dataValidations.removeAt(i);
                else {
                    if (dv.getLastRow() > 65535)
                        dv.setLastRow(65535);
                }
            }
        }
        if (sheet.getSheetTables().getCount() != 0) {
            SheetTables mCells = sheet.getSheetTables();
            SheetTable mc = null;
            // Tables that fit entirely in bounds keep their place, and each formula cell inside is
            // rewritten by FormulaHelper.adjust; others are removed, and i-- makes the loop
            // revisit the index that the next table moves into.
            for (int i = 0; i < mCells.getCount(); i++) {
                mc = mCells.get(i);
                if ((mc.getStartRow() <= 65535)
                        && (mc.getStartCol() <= 255)
                        && (mc.getEndRow() <= 65535)
                        && (mc.getEndCol() <= 255)) {
                    for (int j = mc.getStartRow(); j <= mc.getEndRow(); j++) {
                        Row row = getRowIfExists(j);
                        if (row != null) {
                            for (int k = mc.getStartCol(); k <= mc.getEndCol(); k++) {
                                RowCell mcCell = row.getCell(k);
                                if ((mcCell != null) && mcCell.hasFormula()) {
                                    BinaryValue v = mcCell.getFormulaValue();
                                    v.formula =
                                            FormulaHelper.adjust(v.formula
                                                    , -1, -1, sheet);
                                }
                            }
                        }
                    }
                } else {
                    mCells.removeAt(i--);
                }
            }
        }
    }

    boolean applyFlags(int newState) {
        // Builds each structure whose bit group appears in newState but was not yet set in the
        // sheet's dirty flags, and returns true when any known group was present. hasAll needs
        // every bit of the mask, so newState 9 (1|8) passes both the test for 1 and the test for
        // 9.
        boolean known = false;
        DirtyFlags oldState = sheet.dirtyFlags;
        if (FlagUtil.hasAll(newState, 1)) {
            if (!oldState.isSet(1))
                cellCollection.buildLayout(0, false);
            known = true;
        }
        if (FlagUtil.hasAll(newState, 2)) {
            if (!oldState.isSet(2))
                columns = new PagedColumnIndex(this, 16383);
            known = true;
        }
        if (FlagUtil.hasAll(newState, 4)) {
            if (!oldState.isSet(4))
                defaultStyles = new RecordBuffer(this, -1, -1);
            known = true;
        }
        if (FlagUtil.hasAll(newState, 9)) {
            if (!oldState.isSet(9))
                cellCollection.createRowCache(16);
            known = true;
        }
        // The flags are updated only after all checks, so each isSet test above sees the state
        // from before this call.
        oldState.set(newState);
        return known;
    }

    void refreshFlags(int state) {
        // For each group in state that is currently set, rebuilds the linear structure that
        // applyFlags replaced, then clears those bits.
        DirtyFlags oldState = sheet.dirtyFlags;
        if (FlagUtil.hasAll(state, 1)) {
            if (oldState.isSet(1))
                cellCollection.initDefaultLayout();
        }
        if (FlagUtil.hasAll(state, 2)) {
            if (oldState.isSet(2))
                initCellCache();
        }
        if (FlagUtil.hasAll(state, 4)) {
            if (oldState.isSet(4))
                initRowCache();
        }
        if (FlagUtil.hasAll(state, 9)) {
            if (oldState.isSet(9))
                cellCollection.initRowCache();
        }
        // Bit 16777216 on its own re-initialises the row cache in the same way as group 9.
        if (FlagUtil.hasAny(state, 16777216)) {
            if (oldState.isSet(9))
                cellCollection.initRowCache();
        }
        // 0x1000009 is 16777216|9, so a state touching group 9 or bit 16777216 resets the whole
        // flag state before the given bits are cleared.
        if ((state & 0x1000009) != 0) {
            oldState.reset();
        }
        oldState.clear(state);
    }

    void initCellCache() {
        columns = new LinearColumnIndex(this);
    }

    void initRowCache() {
        defaultStyles = new LinearDefaultStyles(this);
    }

    public RowCell getCellOrCreate(int rowIndex, int column) {
        // Same as getCellForWrite, including its range check and its handling of cache mode.
        return getCellForWrite(rowIndex, column);
    }

    public Row getRow(int rowIndex) {
        // Goes through cellCollection.obtainRow, which setRowHidden also uses to get a row it can
        // change.
        return getCellCollection().obtainRow(rowIndex);
    }

    public RowCell getCellIfExists(int rowIndex, int column) {
        // Reads through the row cache, unlike getCellOrCreate, which goes through getCellForWrite.
        return cellCollection.rowCache.getCell(rowIndex, column);
    }

    public Row getRowIfExists(int rowIndex) {
        return cellCollection.rowCache.getRow(rowIndex);
    }

    public boolean isRowHidden(int rowIndex) {
        // A row without row data takes the sheet-wide default from flag bit 2.
        RowData rowData = cellCollection.rowCache.getRowData(rowIndex);
        if (rowData == null) {
            return isDefaultRowHidden();
        }
        return Row.isRowHidden(rowData);
    }

    public boolean isColumnHidden(int columnIndex) {
        // A column without its own record asks the column store for its default hidden state.
        ColumnData columnData = getColumnStore().find(columnIndex);
        if (columnData == null) {
            return getColumnStore().isHiddenByDefault(columnIndex);
        }
        return columnData.isHidden();
    }

    public ExternalBook getRange(String rangeUpperLeft, String rangeLowerRight) {
        int firstRow = 0, lastRow = 0;
        int firstCol = 0, lastCol = 0;
        int[] _frow_ = {firstRow};
        int[] _lrow_ = {lastRow};
        // firstRow and lastRow receive the two indexes parsed from the upper-left name, and
        // firstCol and lastCol those of the lower-right name.
        DateConverter.parseCellName(rangeUpperLeft, _frow_, _lrow_);
        firstRow = _frow_[0];
        lastRow = _lrow_[0];
        int[] _fcol_ = {firstCol};
        int[] _lcol_ = {lastCol};
        DateConverter.parseCellName(rangeLowerRight, _fcol_, _lcol_);
        firstCol = _fcol_[0];
        lastCol = _lcol_[0];
        // An upper-left name parsing to (1,1) with a lower-right one parsing to (4,3) passes this
        // check, and the call below becomes createRange(1, 1, 4, 3).
        if ((firstRow > firstCol) || (lastRow > lastCol))
            throw new IllegalArgumentException("The row and column index of upper left cell should be no more than lower right cell.");
        return createRange(firstRow, lastRow, firstCol - firstRow + 1, lastCol - lastRow + 1);
    }

    public ExternalBook createRange(int firstRowIndex, int firstColumnIndex, int totalRows, int totalColumns) {
        // Zero counts are rejected here; RangeChecker then validates the last row and column the
        // counts imply.
        if ((totalRows == 0) || (totalColumns == 0))
            throw new IllegalArgumentException("Row number or column number cannot be zero");
        RangeChecker.checkRange(firstRowIndex, firstColumnIndex, firstRowIndex + totalRows - 1, firstColumnIndex + totalColumns - 1);
        return new ExternalBook(firstRowIndex, firstColumnIndex, totalRows, totalColumns, this);
    }

    public ExternalBook getRangeByName(String name) {
        String remaining = name;
        // Everything up to the last '!' is dropped, so a sheet-qualified name resolves against
        // this sheet.
        int index = remaining.lastIndexOf('!');
        if (index != -1)
            remaining = remaining.substring(index + 1);
        if ((index = remaining.indexOf(':')) != -1) {
            // Dollar signs are stripped from both sides of the colon before the form is decided.
            String first = StringHelper.replace(remaining.substring(0, 0 + index), "$", "");
            String last = StringHelper.replace(remaining.substring(index + 1), "$", "");
            // A leading digit means a row span: "$2:$5" gives firstRow 1 and totalRows 5-1-1+1 =
            // 4, covering zero-based rows 1 to 4.
            if (Character.isDigit(first.charAt(0))) {
                int firstRow = IntParser.parse(first) - 1;
                int totalRows = IntParser.parse(last) - 1 - firstRow + 1;
                return getRangeByRowsOrColumns(firstRow, totalRows, false);
            } else if (Character.isDigit(first.charAt(first.length() - 1))) {
                return getRange(first, last);
            } else {
                // Otherwise both sides are column letters, and the count is last minus first plus
                // one.
                int firstCol = DateConverter.parseColumn(first);
                int totalCol = DateConverter.parseColumn(last) - firstCol + 1;
                return getRangeByRowsOrColumns(firstCol, totalCol, true);
            }
        }
        // With no colon the name is a single cell, which gives a 1 by 1 range.
        remaining = StringHelper.replace(remaining, "$", "");
        int cRow = 0, cCol = 0;
        int[] _cRow_ = {cRow};
        int[] _cCol_ = {cCol};
        DateConverter.parseCellName(remaining, _cRow_, _cCol_);
        return createRange(_cRow_[0], _cCol_[0], 1, 1);
    }

    public ExternalBook getRangeByRowsOrColumns(int startIndex, int totalRowsOrColumns, boolean columns) {
        // A negative start or a non-positive count throws before any bound is checked.
        if ((startIndex < 0) || (totalRowsOrColumns <= 0))
            throw new IllegalArgumentException();
        // Whole columns span 1<<20 = 1048576 rows, and whole rows span 1<<14 = 16384 columns.
        if (columns) {
            RangeChecker.checkColumn(startIndex + totalRowsOrColumns - 1);
            return new ExternalBook(0, startIndex, 1 << 20, totalRowsOrColumns, this);
        } else {
            RangeChecker.checkRow(startIndex + totalRowsOrColumns - 1);
            return new ExternalBook(startIndex, 0, totalRowsOrColumns, 1 << 14, this);
        }
    }

    public RowCell getCellForWrite(int rowIndex, int column) {
        RangeChecker.checkCell(rowIndex, column);
        // In cache mode an existing cell is returned as is; creating a new one only logs a debug
        // warning and then goes ahead.
        if (cellCollection.rowCache.isCacheMode()) {
            RowCell cell = cellCollection.rowCache.getCell(rowIndex, column);
            if (cell != null)
                return cell;
            if (DebugLog.isEnabled()) {
                DebugLog.write("Current Cells model is in cache mode, instantiating new Cell object may cause problem.");
            }
        }
        return cellCollection.getCell(rowIndex, column, false, true, true);
    }

    public RowCell getCellByName(String name) {
        int rowIndex = 0, column = 0;
        int[] _row_ = {rowIndex};
        int[] _col_ = {column};
        // Parses the name into row and column and fetches or creates the cell with the same flags
        // as getCellForWrite, but without the range check or cache-mode handling.
        DateConverter.parseCellName(name, _row_, _col_);
        rowIndex = _row_[0];
        column = _col_[0];
        return cellCollection.getCell(rowIndex, column, false, true, true);
    }

    public boolean getUseSharedStyles() {
        return useSharedStyles;
    }

    public int getGridType() {
        // Reports the model of the current grid with the same codes instantiateGrid accepts: 1 for
        // paged, 0 for linear.
        return cellGrid.isPaged() ? 1 : 0;
    }

    void clearCache() {
        // Resetting cursorColumn to -1 is enough to void the cursor, since seekCell tests it
        // before reading cursorEntry, cursorKey or cursorPosition.
        cachedCellCount = -1;
        cursorRow = -1;
        cursorColumn = -1;
        cursorRowData = null;
    }

    RowCell seekCell(int index) {
        // getCellCount may trigger a full recount when the cache was cleared.
        if ((index < 0) || (index >= getCellCount()))
            return null;
        // With no cursor, the search starts over from the nearer end of the sequence.
        if (cursorColumn < 0) {
            cursorPosition = index;
            return locateCell(index);
        } else if (getCellGrid().indexOf(cursorColumn, cursorRow) != cursorRow) {
            cursorPosition = index;
            return locateCell(index);
        } else if (cursorRowData.data.indexOf(cursorKey, cursorEntry) != cursorEntry) {
            cursorPosition = index;
            return locateCell(index);
        } else if (index == cursorPosition)
            return cursorRowData.getCellAt(cursorEntry);
        else if (index == (cursorPosition - 1)) {
            cursorPosition--;
            cursorEntry = cursorRowData.data.adjacentEntry(cursorEntry, true);
            if (cursorEntry < 0) {
                // The backward row range ends at cursorRow, so the first next() skips the cursor's
                // own row and the search resumes one row earlier with skip 0.
                IndexIterator rows = getCellGrid().iterate(-1, cursorRow, true);
                rows.next();
                return seekCellFromIterator(rows, 0, true);
            }
            RowCell cell = cursorRowData.getCellAt(cursorEntry);
            cursorKey = cell.getColumn();
            return cell;
        } else if (index == (cursorPosition + 1)) {
            cursorPosition++;
            cursorEntry = cursorRowData.data.adjacentEntry(cursorEntry, false);
            if (cursorEntry < 0) {
                IndexIterator rows = getCellGrid().iterate(cursorRow, -1, false);
                rows.next();
                return seekCellFromIterator(rows, 0, false);
            }
            RowCell cell = cursorRowData.getCellAt(cursorEntry);
            cursorKey = cell.getColumn();
            return cell;
        } else {
            IndexIterator cells = null;
            // For larger jumps the cheaper start is chosen. With cursorPosition 10 and index 2,
            // 10-2 = 8 exceeds 10/2 = 5, so the scan restarts from the front; index 7 (3 is not
            // over 5) walks back from the cursor.
            if (index < cursorPosition) {
                if ((cursorPosition - index) > (cursorPosition / 2)) {
                    cursorPosition = index;
                    return seekCellFromIterator(getCellGrid().iterate(-1, -1, false), index,
                            false);
                } else {
                    // Walks back inside the current row, after skipping the cursor's own entry,
                    // one position per entry.
                    cells = cursorRowData.data.iterate(-1, cursorEntry, true);
                    cells.next();
                    while (true) {
                        cursorEntry = cells.next();
                        if (cursorEntry < 0) {
                            IndexIterator rows =
                                    getCellGrid().iterate(-1, cursorRow, true);
                            rows.next();
                            // On reaching the row start, the remaining distance moves to earlier
                            // rows. With cursorPosition now 9 and index 7: previousOffset = 1,
                            // cursorPosition becomes 7, and the reverse scan skips one entry of
                            // the previous row.
                            int previousOffset = (cursorPosition - index) - 1;
                            cursorPosition = cursorPosition - previousOffset - 1;
                            return seekCellFromIterator(rows, previousOffset,
                                    true);
                        }
                        cursorPosition--;
                        if (cursorPosition == index) {
                            RowCell cell = cursorRowData.getCellAt(cursorEntry);
                            cursorKey = cell.getColumn();
                            return cell;
                        }
                    }
                }
            } else {
                // Forward jumps compare the distance with half the remainder. With 100 cells,
                // cursorPosition 40 and index 80: 40 > (100-40)/2 = 30, so the scan runs from the
                // end, skipping 100-80-1 = 19 entries.
                if ((index - cursorPosition) > ((getCellCount() - cursorPosition) / 2)) {
                    cursorPosition = index;
                    return seekCellFromIterator(getCellGrid().iterate(-1, -1, true),
                            getCellCount() - index - 1, true);
                } else {
                    // Walks forward inside the current row after skipping the cursor's own entry.
                    cells = cursorRowData.data.iterate(cursorEntry, -1, false);
                    cells.next();
                    while (true) {
                        cursorEntry = cells.next();
                        if (cursorEntry < 0) {
                            IndexIterator rows =
                                    getCellGrid().iterate(cursorRow, -1, false);
                            rows.next();
                            // When the row runs out, the rest of the distance carries into later
                            // rows, in the same way as the backward case.
                            int previousOffset = (index - cursorPosition) - 1;
                            cursorPosition = cursorPosition + previousOffset + 1;
                            return seekCellFromIterator(rows, previousOffset,
                                    false);
                        }
                        cursorPosition++;
                        if (cursorPosition == index) {
                            RowCell cell = cursorRowData.getCellAt(cursorEntry);
                            cursorKey = cell.getColumn();
                            return cell;
                        }
                    }
                }
            }
        }
    }

    private RowCell locateCell(int index) {
        // Starts from whichever end is nearer. With 10 cells, index 3 is below (10+1)/2 = 5, so
        // the scan goes forward skipping 3; index 7 goes backward skipping 10-7-1 = 2.
        if (index < ((getCellCount() + 1) / 2))
            return seekCellFromIterator(getCellGrid().iterate(-1, -1, false), index, false);
        else
            return seekCellFromIterator(getCellGrid().iterate(-1, -1, true), getCellCount() - index - 1
                    , true);
    }

    private RowCell skipCells(IndexIterator cells, int skip) {
        // Consumes skip entries and takes the next one; recording cursorColumn here is what makes
        // the cursor valid for the next seekCell call.
        while ((--skip) >= 0) {
            cells.next();
        }
        cursorColumn = cursorRowData.getIndex();
        cursorEntry = cells.next();
        RowCell retVal = cursorRowData.getCellAt(cursorEntry);
        cursorKey = retVal.getColumn();
        return retVal;
    }

    private RowCell seekCellFromIterator(IndexIterator rows, int skip, boolean reverse) {
        // Subtracts whole row counts until the skip falls inside a row. With rows of 3 and 4
        // entries and skip 5: the first row leaves 5-3 = 2, and the second row (2 < 4) yields its
        // entry at offset 2.
        int rowOffset = skip;
        while (true) {
            cursorRow = rows.next();
            // Running out of rows clears the cursor and the cached count and returns null.
            if (cursorRow < 0) {
                cachedCellCount = cachedCellCount - (rowOffset + 1);
                clearCache();
                return null;
            } else {
                // Fetches the row through cellCollection so later reads use the same Row object as
                // other callers.
                cursorRowData = cellCollection.fetchRow(cursorRow,
                        false);
                int rowCount = cursorRowData.data.getCount();
                if (rowOffset < rowCount)
                    return skipCells(cursorRowData.data.iterate(-1, -1,
                            reverse), rowOffset);
                rowOffset -= rowCount;
            }
        }
    }

    RowCell getCellInternal(int rowIndex, int column, boolean withValue) {
        // Creates the cell if missing; withValue is passed through to cellCollection.getCell.
        return cellCollection.getCell(rowIndex, column, withValue, true, true);
    }

    public void flush() {
        // Clears the cells and the sheet tables only; column records, merged regions and the other
        // lists are untouched.
        cellCollection.clearAll();
        sheet.getSheetTables().clear();
    }

    public double getColumnWidthInches() {
        // Default column width in pixels divided by the DPI.
        return (getColumnWidthPixels() * 1.0f) / DateUtil.getDpi();
    }

    public void setColumnWidthInches(double value) {
        // Rounds to the nearest pixel: at 96 DPI, 1.5 inches gives 144.5, which truncates to 144.
        setColumnWidthPixels((int) (value * DateUtil.getDpi() + 0.5));
    }

    public int getColumnWidthPixels() {
        // On a double-scale sheet the pixel width is doubled by a left shift.
        if (sheet.isDoubleScale())
            return PointConverter.toPixels(getColumnStore().getDefaultWidth(), getWorkbook()) << 1;
        else
            return PointConverter.toPixels(getColumnStore().getDefaultWidth(), getWorkbook());
    }

    public void setColumnWidthPixels(int value) {
        // On a double-scale sheet the value is halved before conversion, undoing the doubling in
        // getColumnWidthPixels.
        getColumnStore().setDefaultWidth(PointConverter.pixelsToWidth(sheet, (sheet.isDoubleScale()) ? value >> 1 : value, getWorkbook()));
    }

    public double getColumnWidthRaw() {
        return getColumnStore().getDefaultWidth();
    }

    public void setColumnWidthRaw(double value) {
        // Only values from 0 up to but not including 256 are applied; others are ignored without
        // an error. The value is rounded through pixels and back before it is stored.
        if ((value >= 0) && (value < (255 + 1))) {
            value = PointConverter.toPixels(value, getWorkbook());
            value = PointConverter.toWidth(value, getWorkbook());
            getColumnStore().setDefaultWidth(value);
        }
    }

    int getStandardHeightRaw() {
        return rowHeightRaw;
    }

    public double getStandardHeight() {
        // For example, 300 raw gives 15.0 points.
        return (rowHeightRaw / 20.0);
    }

    public void setStandardHeight(double value) {
        // Values outside 0 to 409.5 are ignored. 15.3 points gives (int)(306 + 0.5) = 306 raw,
        // which is then pushed to all rows; flags bit 1 is also set.
        if ((value <= 409.5)
                && (value >= 0)) {
            rowHeightRaw = (int) ((value * 20.0) + 0.5);
            cellCollection.setAllRowHeights((double) rowHeightRaw, false);
            flags |= 1;
        }
    }

    public int getStandardHeightPixels() {
        // Converts the raw height to pixels through DateUtil.toPixels.
        return DateUtil.toPixels(rowHeightRaw);
    }

    public void setStandardHeightPixels(int value) {
        // For example, 20 pixels at 96 DPI give 20*72/96 = 15 points.
        setStandardHeight((value * 72.0f) / DateUtil.getDpi());
    }

    public boolean isReady() {
        return ready;
    }

    RangeList ranges;

    public void mergeRegion(int firstRow, int firstCol, int lastRow, int lastCol) {
        mergedRegions.add(this, firstRow, firstCol, lastRow, lastCol);
    }

    public void unmergeRegion(int firstRow, int firstCol, int lastRow, int lastCol) {
        mergedRegions.remove(firstRow, firstCol, lastRow, lastCol);
    }

    public void setRowHidden(int rowIndex) {
        // Gets the row through obtainRow so that a missing row can be marked hidden.
        Row row = cellCollection.obtainRow(rowIndex);
        row.setHidden(true);
    }

    public void setRowHeight(int rowIndex, double points) {
        cellCollection.setRowHeight(cellGrid, rowIndex, points);
    }

    public void setRowHeightRange(int firstIndex, int lastIndex, double points) {
        cellCollection.setRowHeightRange(cellGrid, firstIndex,
                lastIndex, points);
    }

    public void setRowHeightPixels(int rowIndex, int pixels) {
        // Converts pixels to points at the current DPI: 32 pixels at 96 DPI give 24 points.
        setRowHeightPoints(rowIndex, pixels * 72.0f / DateUtil.getDpi());
    }

    public void setRowHeightInches(int rowIndex, double inches) {
        setRowHeightPoints(rowIndex, inches * 72);
    }

    public void setRowHeightPoints(int rowIndex, double points) {
        // Heights outside 0 to 409.5 points throw code 6. 12.75 points gives (int)(255 + 0.5) =
        // 255 raw; a height of exactly 0 also sets the zero-height flag.
        if ((points < 0.0) || (points > 409.5))
            throw new CellOperationException(6, "Row height must be between 0 and 409.");
        int raw = (int) ((points * 20.0) + 0.5);
        Row row = cellCollection.fetchRowWith(rowIndex, false, true, false);
        row.setHeight(raw);
        if (points != 0)
            row.setZeroHeight(false);
        else
            row.setZeroHeight(true);
    }

    public double getRowHeightPoints(int rowIndex) {
        RangeChecker.checkRow(rowIndex);
        // A negative height index means the row has no height of its own and gets the standard
        // height.
        int heightIndex = cellCollection.getRowHeightIndex(rowIndex);
        if (heightIndex < 0)
            return getStandardHeight();
        return Row.getHeight(cellGrid, heightIndex) / 20.0;
    }

    public void hideColumn(int columnIndex) {
        // Creates the column record if needed so that the hidden state has somewhere to live.
        ColumnData columnData = getColumnStore().getOrCreate(columnIndex);
        columnData.setHidden(true);
    }

    public void setColumnWidthRaw(int firstColumn, double value) {
        setColumnWidthRange(firstColumn, 1, value);
    }

    public void setColumnWidthRange(int firstColumn, int totalColumns, double widthInCharacters) {
        columnStore.setWidth(firstColumn, totalColumns, widthInCharacters);
    }

    public double getColumnWidthRawAt(int columnIndex) {
        RangeChecker.checkRow(columnIndex);
        return cellCollection.layout.getHeight(columnIndex);
    }

    int getRowHeightPixels(int rowIndex) {
        // Rows outside 0 to 1048575, or rows without their own height, get the standard height;
        // 300 raw is 15 points, which is 20 pixels at 96 DPI.
        if ((rowIndex < 0) || (rowIndex > 1048575))
            return (int) ((getStandardHeight() * DateUtil.getDpi()) / 72.0);
        int heightIndex = cellCollection.getRowHeightIndex(rowIndex);
        if (heightIndex < 0)
            return (int) ((getStandardHeight() * DateUtil.getDpi()) / 72.0);
        else
            return (int) ((Row.getHeight(cellGrid, heightIndex) / 20.0 * (DateUtil.getDpi())) / 72.0);
    }

    public int getColumnStyleIndex(int columnIndex) {
        RangeChecker.checkRow(columnIndex);
        return cellCollection.layout.getPixelHeight(columnIndex);
    }

    public double getColumnWidthPointsAt(int columnIndex) {
        RangeChecker.checkRow(columnIndex);
        return cellCollection.layout.getHeightInInches(columnIndex);
    }

    public void setColumnWidthPixelsAt(int columnIndex, int pixels) {
        // Halves the pixels on a double-scale sheet, converts them to width units, and goes
        // through setColumnWidthPoints, which converts once more and may apply the width check.
        double value = (sheet.isDoubleScale()) ? pixels >> 1 : pixels;
        value = PointConverter.toWidth(value, getWorkbook());
        setColumnWidthPoints(columnIndex, value);
    }

    public void setColumnWidthInchesAt(int columnIndex, double inches) {
        // Rounds inches to whole pixels at the current DPI before the pixel path.
        setColumnWidthPixelsAt(columnIndex, (int) (DateUtil.getDpi() * inches + 0.5));
    }

    public void setColumnWidthPoints(int columnIndex, double points) {
        // The 0 to 255 limit applies only when the calculation options enable width checking;
        // otherwise any value is converted and stored.
        if (getWorkbook().getCalculation().getOptions().isWidthChecked())
            if ((points > 255) || (points < 0))
                throw new CellOperationException(6, "Column width must be between 0 and 255");
        // Rounds through pixels and back, as setColumnWidthRaw does, before creating or updating
        // the column record.
        double dw = PointConverter.toPixels(points, getWorkbook());
        dw = PointConverter.toWidth(dw, getWorkbook());
        columnStore.getOrCreate(columnIndex).setWidth(dw);
    }

    int getColumnStyle(int columnIndex) {
        return columnStore.getStyleIndex(columnIndex);
    }

    public int getColumnStyleIndexAt(int columnIndex) {
        RangeChecker.checkColumn(columnIndex);
        // Reads from the swappable columns index, not from columnStore as getColumnStyle does.
        return columns.getStyleIndex(columnIndex);
    }

    public double getColumnWidthAt(int columnIndex) {
        RangeChecker.checkColumn(columnIndex);
        return columns.getWidth(columnIndex);
    }

    public double getColumnWidthDisplay(int columnIndex) {
        RangeChecker.checkColumn(columnIndex);
        // Reads the width from columnStore, which getColumnWidthPixelsAt converts to pixels.
        return getColumnStore().getWidth(columnIndex);
    }

    public int getColumnWidthPixelsAt(int columnIndex) {
        if (sheet.isDoubleScale())
            return PointConverter.widthToPixels(getColumnWidthDisplay(columnIndex), sheet) << 1;
        else
            return PointConverter.widthToPixels(getColumnWidthDisplay(columnIndex), sheet);
    }

    FontTable getWorkbook() {
        // The workbook is typed FontTable here; every getWorkbook call reads sheet.workbook.
        return sheet.workbook;
    }

    public int getFirstUsedRow() {
        // Returns the index of the first row with at least one entry, or 0 when there is none, so
        // an empty sheet and one starting at row 0 give the same answer.
        IndexIterator rows = cellGrid.iterate(-1, -1, false);
        RowData rowData = null;
        while (true) {
            int rowIndex = rows.next();
            if (rowIndex < 0)
                return 0;
            rowData = cellGrid.getRowData(rowIndex);
            if (rowData.getCount() > 0)
                return rowData.getRowIndex();
        }
    }

    public int getLastUsedRow() {
        return cellCollection.rowCache.getLastRow();
    }

    public int getMaxColumnIndex() {
        // For each non-empty row, takes the column of the entry adjacentEntry(-1, false) picks and
        // keeps the smallest; it returns 0 at once when a row gives 0, and 0 when no row has
        // entries.
        int index, lastUsed, minUsed = -1;
        IndexIterator rows = cellGrid.iterate(-1, -1, false);
        RowData rowData = null;
        while ((index = rows.next()) >= 0) {
            rowData = cellGrid.getRowData(index);
            if (rowData.getCount() > 0) {
                lastUsed = rowData.getColumn(rowData.adjacentEntry(-1, false));
                if ((lastUsed == 0))
                    return 0;
                if ((lastUsed < minUsed) || (minUsed < 0))
                    minUsed = lastUsed;
            }
        }
        return (minUsed < 0) ? 0 : minUsed;
    }

    public int getMaxUsedIndex() {
        return maxUsedIndex;
    }

    public int getFirstRowWithFormat() {
        // Returns the first row holding an entry whose type is not 0, or -1 when there is none.
        int index;
        IndexIterator rows = cellGrid.iterate(-1, -1, false);
        RowData rowData = null;
        while ((index = rows.next()) >= 0) {
            rowData = cellGrid.getRowData(index);
            IndexIterator cells = rowData.iterateAll();
            int column;
            while ((column = cells.next()) >= 0)
                if (rowData.getType(column) != 0)
                    return rowData.getRowIndex();
        }
        return -1;
    }

    public int getMaxRowIndex() {
        return cellCollection.rowCache.getMaxRowIndex();
    }

    public int getFirstColumnIndex() {
        // Finds the smallest column holding an entry with a type other than 0; each row stops as
        // soon as its columns pass the current minimum, and a 0 ends the search at once. It
        // returns -1 when nothing is found.
        int index, lastUsed, minUsed = Integer.MAX_VALUE;
        IndexIterator rows = cellGrid.iterateAll();
        RowData rowData = null;
        while ((index = rows.next()) >= 0) {
            rowData = cellGrid.getRowData(index);
            IndexIterator cells = rowData.iterate(-1, -1, false);
            int column;
            while ((column = cells.next()) >= 0) {
                lastUsed = rowData.getColumn(column);
                if (lastUsed > minUsed)
                    break;
                if (rowData.getType(column) != 0) {
                    if (lastUsed == 0)
                        return 0;
                    minUsed = lastUsed;
                    break;
                }
            }
        }
        return (minUsed == Integer.MAX_VALUE) ? -1 : minUsed;
    }

    public int getLastColumnIndex() {
        // Mirror of getFirstColumnIndex scanning each row backwards; a row stops once its columns
        // fall below the best so far. It returns -1 when nothing is found.
        int index, lastUsed, maxUsed = -1;
        IndexIterator rows = cellGrid.iterateAll();
        RowData rowData = null;
        while ((index = rows.next()) >= 0) {
            rowData = cellGrid.getRowData(index);
            IndexIterator cells = rowData.iterate(-1, -1, true);
            int column;
            while ((column = cells.next()) >= 0) {
                lastUsed = rowData.getColumn(column);
                if (lastUsed < maxUsed)
                    break;
                if (rowData.getType(column) != 0) {
                    maxUsed = lastUsed;
                    break;
                }
            }
        }
        return maxUsed;
    }

    int getRowCountOrDefault(int defaultRows) {
        // A negative last row, meaning no rows, yields the caller's default.
        int rowCount = cellCollection.rowCache.getLastRow();
        if (rowCount < 0)
            return defaultRows;
        else
            return rowCount;
    }

    void setMaxUsedIndex(short i) {
        maxUsedIndex = i;
    }

    int getStyleOrDefault(short style) {
        // The stored maxUsedIndex wins once set; until then, the caller's value is returned.
        return (maxUsedIndex < 0) ? style : maxUsedIndex;
    }

    public boolean isGridlinesVisible() {
        // Bit 1 clear means gridlines are shown.
        return (flags & 0xff & 1) == 0;
    }

    public void setGridlinesVisible(boolean value) {
        // The mask 0xfe clears bit 1 and leaves the others.
        if (value)
            flags &= (byte) (0xff & 0xfe);
        else
            flags |= 1;
    }

    /** Whether rows without a record of their own are hidden (the fDyZero flag of DEFAULTROWHEIGHT). */
    public boolean isDefaultRowHidden() {
        return (flags & 0xff & 2) != 0;
    }

    public void setDefaultRowHidden(boolean value) {
        // Sets or clears bit 2; 0xfd clears only that bit.
        if (value)
            flags |= 2;
        else
            flags &= (byte) (0xff &
                    0xfd);
    }

    public RowInfoList getColumnStore() {
        return columnStore;
    }

    /**
     * Per-column records, created in initialize with the width offset; getPageBreaks also exposes
     * this same list.
     */
    private RowInfoList columnStore;

    public byte getColumnDefaultStyle() {
        // Stored on columnStore.defaultFlag, not on this object.
        return columnStore.defaultFlag;
    }

    public void setColumnDefaultStyle(byte value) {
        columnStore.defaultFlag = value;
    }

    public byte getCellDefaultStyle() {
        // Stored on cellCollection.maxLevel, not on this object.
        return cellCollection.maxLevel;
    }

    public void setCellDefaultStyle(byte value) {
        cellCollection.maxLevel = value;
    }

    public void copyRows(SheetData sourceCells, int sourceRow, int destSourceRow) throws Exception {
        // Copies a span of 1.
        copyRows(sourceCells, sourceRow, destSourceRow, 1);
    }

    /**
     * Copies a span of indexes from another sheet's data, or from this one. The span is validated
     * with checkColumn, and copying onto the same place returns early. Column records, sheet
     * tables, cells, merged regions, references, area rules, tables, shapes and pivot tables are
     * copied in that order with paste type 0.
     */
    public void copyRows(SheetData sourceCells, int sourceRow, int destSourceRow, int totalRows) throws Exception {
        SheetData destCells = this;
        SheetData srcCells = sourceCells;
        destCells.getWorkbook().getCalculation().invalidate();
        RangeChecker.checkColumn(sourceRow);
        RangeChecker.checkColumn(destSourceRow);
        if ((srcCells == destCells) && (sourceRow == destSourceRow))
            return;
        CopyOptions options = new CopyOptions(2, srcCells.sheet, destCells.sheet);
        options.setPasteType(0);
        destCells.columnStore.copy(srcCells.columnStore, sourceRow, destSourceRow, totalRows);
        if (srcCells.sheet.getSheetTablesOrNull() != null) {
            // Sheet tables are copied over areas covering rows 0 to 1048575 and the span as
            // columns, and only when the source has a table list.
            CellArea src = CellArea.create(0,
                    sourceRow, 1048575, sourceRow + totalRows - 1);
            CellArea dst = CellArea.create(0,
                    destSourceRow, 1048575, destSourceRow + totalRows - 1);
            destCells.sheet.getSheetTables().copy(srcCells.sheet.getSheetTablesOrNull(), src, dst, options);
        }
        destCells.cellCollection.copyRangeWithRows(srcCells.cellCollection, sourceRow, destSourceRow, totalRows, options);
        destCells.mergedRegions.copyColumns(srcCells.mergedRegions, sourceRow, destSourceRow, totalRows);
        destCells.sheet.getReferences().copyColumns(srcCells.sheet.getReferences(), sourceRow, destSourceRow, totalRows, options);
        if (srcCells.sheet.getAreaRules().getCount() != 0)
            destCells.sheet.getAreaRules().copyColumns(srcCells.sheet.getAreaRules(), sourceRow, destSourceRow, totalRows, options);
        if (srcCells.sheet.getTables().getCount() != 0)
            destCells.sheet.getTables().copyColumns(srcCells.sheet.getTables(), sourceRow, destSourceRow, totalRows, options, false);
        if (srcCells.sheet.getShapes().getCount() != 0)
            destCells.sheet.getShapes().copyColumns(srcCells.sheet.getShapes(), sourceRow, destSourceRow, totalRows, options);
        destCells.sheet.getPivotTables().copy(srcCells.sheet.getPivotTables(), false, sourceRow, destSourceRow, totalRows, options);
    }

    public void copyRowsWithStyles(SheetData sourceCells, int sourceRow, int destSourceRow) throws Exception {
        copyRowsWithStyles(sourceCells, sourceRow, destSourceRow, 1);
    }

    public void copyRowsWithStyles(SheetData sourceCells, int sourceRow, int destSourceRow, int totalRows) throws Exception {
        // Passes null options, so copyRowsWithOptions starts from defaults.
        copyRowsWithOptions(sourceCells, sourceRow, destSourceRow, totalRows, null);
    }

    /**
     * Row indexes must lie in 0 to 1048575, and copying onto the same place returns early. Sheet
     * tables, cells, merged regions, references, tables, area rules, shapes and pivot tables then
     * follow in that order.
     */
    public void copyRowsWithOptions(SheetData sourceCells, int sourceRow, int destSourceRow, int totalRows, CopyOptions opts) throws Exception {
        SheetData destCells = this;
        SheetData srcCells = sourceCells;
        destCells.getWorkbook().getCalculation().invalidate();
        if ((sourceRow < 0) || (sourceRow > 1048575)
                || (destSourceRow < 0) || (destSourceRow > 1048575))
            throw new IllegalArgumentException("Row index is out of range.");
        if ((srcCells == destCells) && (sourceRow == destSourceRow))
            return;
        CopyOptions options = new CopyOptions(2, srcCells.sheet, destCells.sheet);
        // Paste type and flags are taken from opts; the next lines then set paste type 0 and clear
        // any flags.
        if (opts != null) {
            options.setPasteType(opts.getPasteType());
            options.setFlags(opts.getFlags());
        }
        options.setPasteType(0);
        if (options.hasFlags())
            options.setFlags(0);
        if (srcCells.sheet.getSheetTablesOrNull() != null) {
            // Sheet tables are copied over the span of rows across all 16384 columns.
            CellArea src = CellArea.create(sourceRow,
                    0, sourceRow + totalRows - 1, 16383);
            CellArea dst = CellArea.create(destSourceRow,
                    0, destSourceRow + totalRows - 1, 16383);
            destCells.sheet.getSheetTables().copy(srcCells.sheet.getSheetTables(), src, dst, options);
        }
        destCells.cellCollection.copyRange(srcCells.getCellCollection(), sourceRow, destSourceRow, totalRows, options);
        destCells.mergedRegions.copyRows(srcCells.mergedRegions, sourceRow, destSourceRow, totalRows);
        destCells.sheet.getReferences().copyRows(srcCells.sheet.getReferences(), sourceRow, destSourceRow, totalRows, options);
        if (srcCells.sheet.getTables().getCount() != 0)
            destCells.sheet.getTables().copyRows(srcCells.sheet.getTables(), sourceRow, destSourceRow, totalRows, options);
        if (srcCells.sheet.getAreaRules().getCount() != 0)
            destCells.sheet.getAreaRules().copyRows(srcCells.sheet.getAreaRules(), sourceRow, destSourceRow, totalRows, options);
        // Shapes are read with getShapesOrNull, so a source without a shape list is skipped.
        if ((srcCells.sheet.getShapesOrNull() != null)
                && (srcCells.sheet.getShapesOrNull().getCount() != 0))
            destCells.sheet.getShapes().copyRows(srcCells.sheet.getShapesOrNull(), sourceRow, destSourceRow, totalRows, options);
        if (srcCells.sheet.getPivotTables().getCount() != 0)
            destCells.sheet.getPivotTables().copy(srcCells.sheet.getPivotTables(), true, sourceRow, destSourceRow, totalRows, options);
    }

    void copyFrom(SheetData source, CopyOptions options) throws Exception {
        // Rebuilds this object from source. The grid is created with at least 32 rows of capacity:
        // a source with 10 rows still gets 32.
        getWorkbook().getCalculation().invalidate();
        cellGrid = createGrid(source.getCellCollection().getRowCount() > 32 ? source.getCellCollection().getRowCount() : 32, 10, 20, 5);
        cellCollection = new WorksheetCells(this, cellGrid);
        if (options != null)
            options.prepare();
        rowHeightRaw = source.rowHeightRaw;
        // With copyFlags, the whole flag byte is copied; otherwise only the gridline and
        // default-row-hidden bits are.
        if ((options != null) && ((options.copyFlags)))
            setFlags(source.getFlags());
        else {
            setGridlinesVisible(source.isGridlinesVisible());
            setDefaultRowHidden(source.isDefaultRowHidden());
        }
        // When formulas are copied, which is also the case with no options, dependencies and the
        // grid are cloned from the source. The clone replaces the grid built above, so
        // cellCollection.cellTable is pointed at it again.
        if ((options == null) || (options.copyFormulas())) {
            dependencies.copyFrom(source.dependencies);
            cellGrid =
                    source.cellGrid.cloneFor(this);
            cellCollection.cellTable = getCellGrid();
            maxUsedIndex = source.maxUsedIndex;
            limit = source.limit;
        }
        cellCollection.copyFrom(source.cellCollection, options);
        columnStore.copyFrom(source.columnStore, options);
        if (source.comments.getCount() > 0)
            comments.copyFrom(source.comments);
        ready = source.ready;
        if (source.mergedRegions.getCount() > 0)
            mergedRegions.copyFrom(source.mergedRegions);
        pageSetup.copyFrom(source.pageSetup, options);
        // Each source range is rebuilt as an ExternalBook bound to this object and then copies the
        // source range's settings.
        if (source.ranges.getCount() > 0)
            for (int i = 0; i < source.ranges.getCount(); i++) {
                ExternalBook range = source.ranges.get(i);
                new ExternalBook(range.getFirstRow(), range.getFirstColumn(), range.getRowCount(), range.getColumnCount(), this).copyFrom(range);
            }
        if (source.dataValidations.getCount() > 0)
            dataValidations.copyFrom(source.dataValidations);
    }

    public void setColumnFlags(int columnIndex, int flags) {
        columnStore.setFlags(columnIndex, flags);
    }

    public void setCellFlags(int rowIndex, int value) {
        columnStore.setStyle(rowIndex, value);
    }

    public void setColumnHidden(int firstColumn, int totalColumns, boolean value) {
        columnStore.setHidden(firstColumn, totalColumns, value);
    }

    public void setRowFlags(int firstRow, int lastRow, boolean extend) {
        // Passes the bounds and extend straight to cellCollection.ungroupRows on this grid.
        cellCollection.ungroupRows(cellGrid, firstRow, lastRow, extend);
    }

    public void setRowStyle(int rowIndex, int styleIndex) {
        // Passes rowIndex and styleIndex as setRowFlags' first and last argument, with extend
        // false.
        setRowFlags(rowIndex, styleIndex, false);
    }

    public void setCellStyle(int rowIndex, int column, boolean withStyle) {
        cellCollection.setOutline(rowIndex, column, withStyle);
    }

    public void setCellStyleRange(int styleIndex, int extendedStyleIndex) {
        cellCollection.groupRows(styleIndex, extendedStyleIndex);
    }

    public void removeRow(int rowIndex, boolean recursive) {
        removeRows(rowIndex, 1, recursive);
    }

    public void removeRow(int rowIndex) {
        removeRows(rowIndex, 1, false);
    }

    public void removeRows(int rowIndex, int totalRows, boolean recursive) {
        // Counts below 1 do nothing; the start is checked with checkColumn.
        if (totalRows < 1) return;
        RangeChecker.checkColumn(rowIndex);
        getWorkbook().getCalculation().invalidate();
        // src covers all rows 0 to 1048575 across the removed span as columns, and dst covers from
        // just past the span to column 16383.
        CellArea src = CellArea.create(0,
                rowIndex, 1048575, rowIndex + totalRows - 1);
        CellArea dst = CellArea.create(0,
                rowIndex + totalRows, 1048575, 16383);
        dependencies.shift(src, dst);
        updateFormulasForRange(src, dst, recursive);
        columnStore.delete(rowIndex, totalRows);
        getWorkbook().getCache().clear();
        // A stored maxUsedIndex at or past the start drops by the count: with 10, start 3 and
        // count 2, it becomes 8.
        if (maxUsedIndex >= rowIndex) maxUsedIndex -= (short) totalRows;
        cellCollection.moveCellsUp(src.toCellRange());
        // Data validations, merged regions, references, ranges and sheet items all receive the
        // negative count; area rules and tables delete src, and shapes, controls, object groups,
        // objects and named items follow.
        dataValidations.shift(rowIndex, -totalRows);
        mergedRegions.shiftColumns(rowIndex, -totalRows);
        sheet.getReferences().shiftColumns(rowIndex, -totalRows);
        Iterator rangeIter = ranges.iterator();
        while (rangeIter.hasNext()) {
            ((ExternalBook) rangeIter.next()).shiftColumns(rowIndex, -totalRows);
        }
        sheet.getAreaRules().delete(src, false);
        if (sheet.tables != null)
            sheet.tables.delete(src, false);
        Iterator itemIter = sheet.items.iterator();
        while (itemIter.hasNext()) {
            ((WorksheetItem) itemIter.next()).shiftColumns(rowIndex, -totalRows);
        }
        if (sheet.hasBreaks())
            sheet.getBreaks().shiftColumns(rowIndex, -totalRows);
        if ((sheet.shapeList != null) && (sheet.shapeList.getCount() > 0))
            sheet.shapeList.shiftColumns(rowIndex, -totalRows, -1, -1);
        if ((sheet.controls != null) && (sheet.controls.getCount() > 0))
            sheet.controls.shiftColumns(rowIndex, -totalRows, -1, -1);
        if ((sheet.objectGroups != null) && (sheet.objectGroups.getCount() != 0))
            sheet.objectGroups.shiftColumns(rowIndex, -totalRows, -1, -1);
        if ((sheet.objects != null) && (sheet.objects.getCount() != 0))
            sheet.objects.shiftColumns(rowIndex, -totalRows, -1, -1);
        if ((getWorkbook().namedItems != null) && (getWorkbook().namedItems.getCount() != 0))
            getWorkbook().namedItems.shiftColumns(rowIndex, -totalRows, sheet);
    }

    public boolean insertRowsPlain(int rowIndex, int totalRows) {
        // No recursion: only this sheet's dependencies are visited in updateFormulasForRange.
        ClearOptions options = new ClearOptions();
        options.recursive = false;
        return insertRowsCore(rowIndex, totalRows, options);
    }

    public void insertRow(int rowIndex) {
        // Checked here and again in insertRowsCore.
        RangeChecker.checkRow(rowIndex);
        insertRowsPlain(rowIndex, 1);
    }

    public boolean insertRows(int rowIndex, int totalRows, boolean recursive) {
        ClearOptions options = new ClearOptions();
        options.recursive = recursive;
        return insertRowsCore(rowIndex, totalRows, options);
    }

    boolean insertRowsCore(int rowIndex, int totalRows, ClearOptions options) {
        // Non-positive counts return false without touching anything.
        if (totalRows <= 0) return false;
        RangeChecker.checkRow(rowIndex);
        sheet.getParent().invalidate();
        // Inserting 3 rows at 5 gives src rows 5 to 7 and dst rows 8 to 1048575, both across all
        // 16384 columns.
        CellArea src = CellArea.create(rowIndex, 0,
                rowIndex + totalRows - 1, (1 << 14) - 1);
        CellArea dst = CellArea.create(rowIndex + totalRows, 0,
                1048576 - 1, (1 << 14) - 1);
        dependencies.shift(src, dst);
        return shiftRangeIn(src, dst, options);
    }

    boolean shiftRangeIn(CellArea src, CellArea dst, ClearOptions options) {
        // Each sheet's formula updater is told about the area, its row count and this sheet, along
        // with whether the sheet being updated is this one.
        for (int i = 0; i < getWorkbook().getSheetCount(); i++) {
            Worksheet otherSheet = getWorkbook().getSheet(i);
            otherSheet.getFormulaUpdater().update(
                    src, src.getRowCount(), 4, sheet, (sheet == otherSheet) ? true : false);
        }
        updateFormulasForRange(src, dst, options.recursive);
        cellCollection.moveCellsDown(src.toCellRange());
        getWorkbook().getCache().clear();
        int rowIndex = src.firstRow;
        // The count is passed negated to the shifts below.
        int totalRows = -src.getRowCount();
        // Bits of options.flags decide what follows: 1<<10 merged regions, 1<<12 area rules, 1<<11
        // tables, 2 sheet items, 4 the area list, 0x4000 sheet tables, 8 controls, 1<<13 objects
        // and named items. Ranges, page breaks, references and shapes always shift.
        if ((options.flags & (1 << 10)) != 0) mergedRegions.shiftRows(rowIndex, totalRows);
        Iterator rangeIter = ranges.iterator();
        while (rangeIter.hasNext()) {
            ((ExternalBook) rangeIter.next()).shiftRows(rowIndex, totalRows);
        }
        if (sheet.hasBreaks())
            sheet.getBreaks().shiftRows(rowIndex, totalRows);
        sheet.getReferences().shiftRows(rowIndex, totalRows);
        if ((options.flags & (1 << 12)) != 0) sheet.getAreaRules().delete(src, true);
        if (sheet.tables != null)
            if ((options.flags & (1 << 11)) != 0)
                sheet.tables.delete(src, true);
        if (((options.flags & 2) != 0)
                && (sheet.items.size() > 0)) {
            Iterator itemIter = sheet.items.iterator();
            while (itemIter.hasNext()) {
                ((WorksheetItem) itemIter.next()).shiftRows(rowIndex, totalRows);
            }
        }
        if (((options.flags & 4) != 0) && (sheet.getAreaList().getCount() > 0))
            sheet.getAreaList().shiftRows(rowIndex, totalRows);
        if (((options.flags & 0x4000) != 0) && (sheet.getSheetTables().getCount() > 0))
            sheet.getSheetTables().shiftRows(rowIndex, totalRows, -1, -1);
        if ((sheet.shapeList != null)
                && (sheet.shapeList.getCount() > 0))
            sheet.shapeList.shiftRows(rowIndex, totalRows, -1, -1, (options.flags &
                    1) == 0);
        if (((options.flags & 8) != 0)
                && (sheet.controls != null) && (sheet.controls.getCount() > 0))
            sheet.controls.shiftRows(rowIndex, totalRows, -1, -1);
        if ((options.flags & (1 << 13)) != 0) {
            if ((sheet.objects != null) && (sheet.objects.getCount() != 0))
                sheet.objects.shiftRows(rowIndex, totalRows, -1,
                        -1, null);
            if ((getWorkbook().namedItems != null) && (getWorkbook().namedItems.getCount() != 0))
                getWorkbook().namedItems.shiftRows(rowIndex, totalRows,
                        sheet, null);
        }
        // Always returns true once the shift has run.
        return true;
    }

    public void clearContents() {
        ClearOptions options = new ClearOptions();
        options.flags = 0;
        clearRangeContents(options);
    }

    public void clearRangeContents(ClearOptions options) {
        // Clears bit 1 of the options, the bit that shiftRangeIn reads when moving shapes.
        options.flags &= ~1;
        getWorkbook().getCalculation().invalidate();
        // With no cells and no shapes, all cells and column records are cleared outright; the
        // used-range step that follows then still runs.
        if ((getCellCount() == 0)
                && ((sheet.shapeList == null) || (sheet.shapeList.getCount() == 0))) {
            cellCollection.clearAll();
            columnStore.clear();
        }
        ExternalBook usedRange = getUsedRange();
        if (usedRange == null) return;
        // The last index kept is the used range's first column plus its column count minus one; a
        // used range from column 0 with 5 columns gives 4.
        int lastRow = usedRange.getFirstColumn() + usedRange.getColumnCount() - 1;
        ColumnData columnData;
        if ((columnStore.getCount() > 0) && (lastRow < columnStore.get(columnStore.getCount() - 1).getIndex())) {
            for (int i = columnStore.getCount() - 1; i >= 0; i--) {
                columnData = columnStore.get(i);
                if (columnData.getIndex() <= lastRow)
                    break;
                else {
                    columnStore.removeAt(i);
                    // When the removed record was just before columnStore.current, current's index
                    // moves back by one to follow the removal.
                    if ((columnStore.current != null)
                            && (columnData.getIndex() + 1) == columnStore.current.getIndex())
                        columnStore.current.setIndex(columnStore.current.getIndex() - 1);
                }
            }
        }
        int endRow;
        // Removes each run of free indexes from the top down with one removeRows call. If 5, 4 and
        // 3 are free and 2 is not, endRow is 5, i stops at 2 and removeRows(3, 3) runs; the outer
        // loop then goes on from 1.
        for (int i = lastRow;
             i >= 0;
             i--) {
            if (isRowFree(i)) {
                endRow = i;
                for (--i;
                     (i >= 0) && isRowFree(i);
                     i--) {
                }
                removeRows(i + 1, endRow - i, options.recursive);
            }
        }
    }

    private boolean isRowFree(int row) {
        // An index is busy when a shape's upper-left to lower-right column span, or a pivot area's
        // firstColumn to lastColumn span, covers it, or when isRowBlank finds a non-blank cell.
        if (sheet.shapeList != null) {
            for (DrawingShape dshape : (Iterable<DrawingShape>) sheet.shapeList) {
                int startRow = dshape.getUpperLeftColumn();
                int endRow = dshape.getLowerRightColumn();
                if ((row >= startRow) && (row <= endRow)) {
                    return false;
                }
            }
        }
        if ((sheet.objects != null) && (sheet.objects.getCount() != 0)) {
            Iterator objectIter = sheet.objects.iterator();
            while (objectIter.hasNext()) {
                CellArea cra = ((SheetPivotTable) objectIter.next()).getArea();
                if ((row >= cra.firstColumn) && (row <= cra.lastColumn)) {
                    return false;
                }
            }
        }
        if (!isRowBlank(row)) {
            return false;
        }
        return true;
    }

    public boolean isRowBlank(int rowIndex) {
        RowCell cell = null;
        // Checks, in every row of cellCollection, the cell at position rowIndex; any non-blank
        // cell makes the answer false.
        for (int i = 0; i < cellCollection.getRowCount(); i++) {
            cell = cellCollection.getRow(i).getCell(rowIndex);
            if ((cell != null) && (!cell.isBlank())) {
                return false;
            }
        }
        return true;
    }

    public void autoFitRows() {
        ClearOptions options = new ClearOptions();
        // Flag 1024 is 1<<10, which shiftRangeIn tests before shifting merged regions.
        options.flags = 1024;
        autoFitRowsWith(options);
    }

    public void autoFitRowsWith(ClearOptions options) {
        // Walks rows from the highest down. Each row that is not default under the style filter is
        // marked in a bit set, whose size comes from the first such row plus one. startIndex
        // remembers the index just above the highest default row seen before any marked row.
        if (cellGrid.getCount() == 0) return;
        options.flags &= ~1;
        RowSet rows = null;
        RowData rowInfo = null;
        int startIndex = -1;
        boolean skipSet = true;
        StyleFilter filter = new StyleFilter(true);
        IndexIterator rowIndexes = cellGrid.iterate(-1, -1, true);
        int rowIndex;
        while (true) {
            rowIndex = rowIndexes.next();
            if (rowIndex < 0)
                break;
            rowInfo = cellGrid.getRowData(rowIndex);
            if (!Row.isDefault(rowInfo, filter)) {
                if (skipSet) {
                    rows = new RowSet(rowInfo.getRowIndex() + 1);
                    rows.setSize(rowInfo.getRowIndex() + 1);
                    skipSet = false;
                }
                rows.set(rowInfo.getRowIndex(), true);
            } else if (skipSet && (startIndex < 0)) {
                startIndex = rowInfo.getRowIndex() + 1;
            }
        }

        // Nothing marked means nothing to do.
        if (skipSet) return;
        if (mergedRegions.getCount() > 0) {
            // Rows covered by merged regions, chart placements (shape type 25 that is neither
            // hidden nor grouped) and pivot row areas are also marked to be kept.
            for (CellArea cra : (Iterable<CellArea>) mergedRegions) {
                rows.setRange(cra.firstRow, cra.lastRow + 1, true);
            }
        }
        if ((sheet.shapeList != null) && (sheet.shapeList.getCount() > 0)) {
            for (DrawingShape shape : (Iterable<DrawingShape>) sheet.shapeList) {
                if (((shape.isHidden()) || (shape.isInGroup()))
                        || (shape.getType() != 25))
                    continue;
                CellComment placement = ((ChartObject) shape).getEntry();
                rows.setRange(placement.getRow(), placement.getRow(), true);
            }
        }
        if ((sheet.objects != null) && (sheet.objects.getCount() > 0)) {
            Iterator objectIter = sheet.objects.iterator();
            while (objectIter.hasNext()) {
                CellArea cra = ((SheetPivotTable) objectIter.next()).getRowArea();
                rows.setRange(cra.firstRow, cra.lastRow + 1, true);
            }
        }
        getWorkbook().getCalculation().invalidate();
        // With no recorded startIndex, or one within the bit set, the scan below starts as though
        // in a kept run.
        if ((startIndex < 0)
                || (startIndex <= rows.size())) {
            skipSet = true;
        }
        // startIndex is reused as the exclusive end of the current run of removable rows
        for (rowIndex = rows.size() - 1;
             rowIndex > -1;
             rowIndex--) {
            // Runs of unmarked indexes are passed to insertRowsCore. With size 6 and marks at 5
            // and 2: 4 sets startIndex to 5, 2 calls insertRowsCore(3, 2), 1 sets startIndex to 2,
            // and the tail calls insertRowsCore(0, 2).
            if (rows.get(rowIndex)) {
                if (!skipSet) {
                    insertRowsCore(rowIndex + 1, startIndex - rowIndex - 1, options);
                    skipSet = true;
                }
            } else if (skipSet) {
                startIndex = rowIndex + 1;
                skipSet = false;
            }
        }
        // A run reaching index 0 is handled after the loop.
        if (!skipSet) {
            insertRowsCore(0, startIndex, options);
        }
    }

    public void insertColumns(int startColumn, int totalColumns) {
        FillOptions emptyOptions = new FillOptions();
        insertColumnsCore(startColumn, totalColumns, emptyOptions);
    }

    private void insertColumnsCore(int columnIndex, int totalColumns, FillOptions options) {
        // A zero count does nothing.
        if (totalColumns == 0) return;
        RangeChecker.checkColumn(columnIndex);
        CellArea usedRange;
        // The area runs from the start column to the last column, 16383 on a large grid and 255
        // otherwise, across all rows.
        if (sheet.getParent().isLargeGrid())
            usedRange = CellArea.create(0,
                    columnIndex, 1048575, 16383);
        else
            usedRange = CellArea.create(0,
                    columnIndex, 65535, 255);
        // The count is clamped to the columns left: on a small grid, starting at 250 with 10
        // requested gives 255-250+1 = 6.
        if ((columnIndex + totalColumns) > usedRange.lastColumn) {
            totalColumns = (usedRange.lastColumn - columnIndex) + 1;
            if (totalColumns == 0) return;
        }
        getWorkbook().getCalculation().invalidate();
        // Cell data is pushed right before insertColumnsAt rewrites formulas and shifts the other
        // structures.
        shiftColumnsData(usedRange, totalColumns);
        insertColumnsAt(usedRange, totalColumns, options);
    }

    void insertColumnsAt(CellArea addend, int totalColumns, FillOptions options) {
        int firstColumn = addend.firstColumn;
        // Formulas are updated before the cursor is cleared and the rows resized.
        updateFormulasForRows(0, totalColumns, addend, options.recursive);
        clearCache();
        cellCollection.resizeRows(firstColumn, totalColumns);
        getWorkbook().getCache().clear();
        // A stored maxUsedIndex at or right of the insert moves right and is capped at 16383.
        if (firstColumn <= maxUsedIndex) {
            maxUsedIndex += (short) totalColumns;
            if (maxUsedIndex > 16383)
                maxUsedIndex = 16383;
        }
        columnStore.insert(firstColumn, totalColumns);
        sheet.getAreaRules().insert(totalColumns, addend, false);
        if (sheet.tables != null)
            sheet.tables.insert(totalColumns, addend, false);
        dataValidations.shift(firstColumn, totalColumns);
        sheet.getReferences().shiftColumns(firstColumn, totalColumns);
        mergedRegions.shiftColumns(firstColumn, totalColumns);
        // New columns take the styles of the column to their left, after everything else has been
        // shifted.
        copyColumnStyles(firstColumn, totalColumns);
        Iterator rangeIter = ranges.iterator();
        while (rangeIter.hasNext()) {
            ((ExternalBook) rangeIter.next()).shiftColumns(firstColumn, totalColumns);
        }
        Iterator itemIter = sheet.items.iterator();
        while (itemIter.hasNext()) {
            ((WorksheetItem) itemIter.next()).shiftColumns(firstColumn, totalColumns);
        }
        if (sheet.hasBreaks())
            sheet.getBreaks().shiftColumns(firstColumn, totalColumns);
        if ((sheet.shapeList != null) && (sheet.shapeList.getCount() > 0))
            sheet.shapeList.shiftColumns(firstColumn, totalColumns, -1, -1);
        if ((sheet.controls != null) && (sheet.controls.getCount() > 0))
            sheet.controls.shiftColumns(firstColumn, totalColumns, -1, -1);
        if ((sheet.objectGroups != null) && (sheet.objectGroups.getCount() != 0))
            sheet.objectGroups.shiftColumns(firstColumn, totalColumns, -1, -1);
    }

    public void insertColumns(int startColumn, int totalColumns, boolean recursive) {
        FillOptions options = new FillOptions();
        options.recursive = recursive;
        insertColumnsCore(startColumn, totalColumns, options);
    }

    public void insertColumn(int startColumn, boolean recursive) {
        insertColumns(startColumn, 1, recursive);
    }

    public void insertColumn(int columnIndex) {
        insertColumns(columnIndex, 1);
    }

    public void insertColumnsWithAutoFormat(int startColumn, int totalColumns, boolean autoFormat) {
        FillOptions options = new FillOptions();
        options.setAutoFormat(autoFormat);
        // Goes through removeColumnsCore with an options object carrying autoFormat.
        removeColumnsCore(startColumn, totalColumns, options);
    }

    public void removeColumns(int startColumn, int totalColumns) {
        FillOptions emptyOptions = new FillOptions();
        removeColumnsCore(startColumn, totalColumns, emptyOptions);
    }

    void shiftRowsData(CellArea ra, int totalColumns) {
        // Pushes cells down, moves shapes and invalidates the area in dependencies.
        cellCollection.pushCellsDown(ra.toCellRange(), totalColumns);
        if ((sheet.shapeList != null) && (sheet.shapeList.getCount() != 0))
            sheet.shapeList.moveRows(ra, totalColumns);
        dependencies.invalidate(ra);
    }

    void shiftColumnsData(CellArea ra, int totalColumns) {
        // Pushes cells right, moves shapes and invalidates the area in dependencies.
        cellCollection.pushCellsRight(ra.toCellRange(), totalColumns);
        if ((sheet.shapeList != null) && (sheet.shapeList.getCount() != 0))
            sheet.shapeList.moveColumns(ra, totalColumns);
        dependencies.invalidate(ra);
    }

    void removeColumnsCore(int startColumn, int totalColumns, FillOptions options) {
        // The start is checked with checkRow and used as firstRow of an area spanning all columns
        // to the end of the grid.
        RangeChecker.checkRow(startColumn);
        if (totalColumns == 0) return;
        CellArea usedRange;
        if (sheet.getParent().isLargeGrid())
            usedRange = CellArea.create(startColumn,
                    0, 1048575, 16383);
        else
            usedRange = CellArea.create(startColumn,
                    0, 65535, 255);
        // The count is clamped against the area's last row: on a small grid, 65530 with 10 gives
        // 65535-65530+1 = 6.
        if ((startColumn + totalColumns) > usedRange.lastRow) {
            totalColumns = usedRange.lastRow - startColumn + 1;
            if (totalColumns == 0)
                return;
        }
        sheet.getLimits().invalidate();
        shiftRowsData(usedRange, totalColumns);
        removeColumnsAt(usedRange, totalColumns, options);
    }

    void removeColumnsAt(CellArea ra, int totalColumns, FillOptions options) {
        int firstColumn = ra.firstRow;
        // Every sheet's formula updater sees the area first, then this sheet's formulas are
        // updated and the cells filled.
        for (int i = 0; i < getWorkbook().getSheetCount(); i++) {
            Worksheet worksheet = getWorkbook().getSheet(i);
            worksheet.getFormulaUpdater().update(ra, totalColumns, 0, sheet, (sheet == worksheet)
            );
        }
        updateFormulasForRows(totalColumns, 0, ra, options.recursive);
        clearCache();
        cellCollection.fillRange(firstColumn, totalColumns, options);
        getWorkbook().getCache().clear();
        sheet.getReferences().shiftRows(firstColumn, totalColumns);
        mergedRegions.shiftRows(firstColumn, totalColumns);
        Iterator rangeIter = ranges.iterator();
        while (rangeIter.hasNext()) {
            ((ExternalBook) rangeIter.next()).shiftRows(firstColumn, totalColumns);
        }
        if (sheet.hasBreaks())
            sheet.getBreaks().shiftRows(firstColumn, totalColumns);
        // Area rules and tables are told with true as the last argument, unlike the column path
        // that passes false.
        sheet.getAreaRules().insert(totalColumns, ra, true);
        if (sheet.tables != null)
            sheet.getTables().insert(totalColumns, ra, true);
        Iterator itemIter = sheet.items.iterator();
        while (itemIter.hasNext()) {
            ((WorksheetItem) itemIter.next()).shiftRows(firstColumn, totalColumns);
        }
        if (sheet.getAreaList().getCount() != 0)
            sheet.getAreaList().shiftRows(firstColumn, totalColumns);
        if (sheet.getSheetTables().getCount() != 0)
            sheet.getSheetTables().shiftRows(firstColumn, totalColumns, -1, -1);
        if ((sheet.shapeList != null) && (sheet.shapeList.getCount() != 0))
            sheet.shapeList.shiftRows(firstColumn, totalColumns, -1, -1, false);
        if ((sheet.controls != null) && (sheet.controls.getCount() != 0))
            sheet.controls.shiftRows(firstColumn, totalColumns, -1, -1);
        if ((sheet.objects != null) && (sheet.objects.getCount() != 0))
            sheet.objects.shiftRows(firstColumn, totalColumns, -1, -1, options);
        if ((getWorkbook().namedItems != null) && (getWorkbook().namedItems.getCount() != 0))
            getWorkbook().namedItems.shiftRows(firstColumn, totalColumns, sheet, options);
    }

    public void removeColumn(int columnIndex) {
        removeColumns(columnIndex, 1);
    }

    void updateFormulasForRows(int startRow, int totalRows, CellArea rows, boolean deleting) {
        // With deleting set, formulas on every sheet that has any are visited; otherwise only this
        // sheet's. A change record holding a snapshot is then added to the parent; its sheet index
        // is -1 when deleting.
        final FormulaParser parser = sheet.getParent().getFormulaParser();
        if (deleting) {
            final RangeUpdater visitor = new RangeUpdater(parser, sheet, rows, null);
            Iterator sheetIter = sheet.workbook.iterator();
            while (sheetIter.hasNext()) {
                final BinaryValueStore dependencies = ((Worksheet) sheetIter.next()).getCells().dependencies;
                // Sheets with no formulas are skipped.
                if (dependencies.formulaCount < 1) {
                    continue;
                }
                visitDependencies(dependencies, visitor);
            }
        } else {
            visitDependencies(dependencies, new RangeUpdater(parser, sheet, rows, null));
        }
        final Snapshot capture = new Snapshot(sheet.workbook);
        sheet.getParent().addChange(new ChangeRecord(parser, capture, new ShiftOperation(parser, capture, rows, startRow, totalRows, sheet.workbook.getReferenceResolver().resolve(sheet.workbook.getContext()
                , sheet.getIndex())), (deleting) ? -1 : sheet.getIndex()));
    }

    void updateFormulasForRange(CellArea from, CellArea to, boolean deleting) {
        // Same as updateFormulasForRows, but the visitor gets the destination area and the source
        // as a one-item array, and the change is a RangeShiftOperation.
        final FormulaParser parser = sheet.getParent().getFormulaParser();
        final CellArea[] array = { from };
        if (deleting) {
            final RangeUpdater visitor = new RangeUpdater(parser, sheet, to, array);
            Iterator sheetIter = sheet.workbook.iterator();
            while (sheetIter.hasNext()) {
                final BinaryValueStore dependencies = ((Worksheet) sheetIter.next()).getCells().dependencies;
                if (dependencies.formulaCount < 1) {
                    continue;
                }
                visitDependencies(dependencies, visitor);
            }
        } else {
            visitDependencies(dependencies, new RangeUpdater(parser, sheet, to, array));
        }
        Snapshot capture = new Snapshot(sheet.workbook);
        sheet.getParent().addChange(new ChangeRecord(parser, capture, new RangeShiftOperation(parser, capture, from, to, sheet.workbook.getReferenceResolver().resolve(sheet.workbook.getContext()
                , sheet.getIndex())), (deleting) ? -1 : sheet.getIndex()));
    }

    void visitDependencies(BinaryValueStore dependencies, RangeUpdater visitor) {
        // Tells the visitor which sheet it is in and whether that is this sheet, then visits every
        // non-null formula entry from the highest slot down.
        visitor.setSheet(dependencies.sheet, dependencies.sheet == sheet);
        final BinaryValue[] keys = dependencies.items;
        BinaryValue key = null;
        for (int i = dependencies.size - 1; i > -1; --i) {
            key = keys[i];
            if (key != null) {
                if (key.isFormula()) {
                    visitor.visit((FormulaValue) key);
                }
            }
        }
    }

    private void copyColumnStyles(int firstColumn, int totalColumns) {
        // Column 0 has no column to its left to copy from. Each row's cell at firstColumn-1 is
        // kept by row index, and each new column gets its style, created through getCellInternal.
        if (firstColumn <= 0)
            return;
        HashMap formats = new HashMap<>();
        RowCell styleCell = null;
        for (int i = 0; i < getCellCollection().getRowCount(); i++) {
            styleCell =
                    getCellCollection().getRow(i).getCell(firstColumn - 1);
            if (styleCell != null)
                formats.put(styleCell.getRow(), styleCell);
        }
        // No styled cells to the left means nothing to copy.
        if (formats.size() == 0)
            return;
        RowCell stdCell = null;
        for (int i = 0; i < totalColumns; i++) {
            Iterator keys = formats.keySet().iterator();
            while (keys.hasNext()) {
                int rowIndex = (Integer) keys.next();
                stdCell = (RowCell) formats.get(rowIndex);
                getCellInternal(rowIndex, firstColumn + i, false).setStyleIndex(stdCell.getStyleIndex());
            }
        }
    }

    public void clearRange(CellArea ra) {
        getWorkbook().getCalculation().invalidate();
        RangeChecker.checkRange(ra.firstRow, ra.firstColumn, ra.lastRow, ra.lastColumn);
        // Dependencies in the area are shifted to the empty area, which drops them, before cells
        // are cleared.
        dependencies.shift(ra, CellArea.EMPTY);
        clearRangeInternal(ra.firstRow, ra.firstColumn, ra.lastRow, ra.lastColumn);
    }

    public void clearRange(int firstRow, int firstColumn, int lastRow, int lastColumn) {
        getWorkbook().getCalculation().invalidate();
        RangeChecker.checkRange(firstRow, firstColumn, lastRow, lastColumn);
        dependencies.shift(CellArea.create(firstRow, firstColumn, lastRow, lastColumn), CellArea.EMPTY);
        clearRangeInternal(firstRow, firstColumn, lastRow, lastColumn);
    }

    void clearRangeInternal(int firstRow, int firstColumn, int lastRow, int lastColumn) {
        // Formula cells in the rows are rebuilt first, then the cells are cleared and sheet tables
        // in the range removed.
        updateCellLinks(firstRow, lastRow, true);
        getCellCollection().clearRange(firstRow, firstColumn, lastRow, lastColumn);
        sheet.getSheetTables().removeRange(firstRow, firstColumn, lastRow, lastColumn);
    }

    public void deleteRangeContents(CellArea ra) {
        deleteRangeContents(ra.firstRow, ra.firstColumn, ra.lastRow, ra.lastColumn);
    }

    public void deleteRangeContents(int firstRowIndex, int firstColumn, int lastRowIndex, int lastColumn) {
        RangeChecker.checkRange(firstRowIndex, firstColumn, lastRowIndex, lastColumn);
        // Validates the area and rebuilds formula links in the rows, then empties each entry in
        // place.
        updateCellLinks(firstRowIndex, lastRowIndex, true);
        ColumnList strings = getWorkbook().columnList;
        int rowIndex;
        IndexIterator rowRange = cellGrid.iterateRange(firstRowIndex, lastRowIndex, false);
        if (rowRange != null) {
            ArgInfo argInfo = new ArgInfo();
            RowData rowData;
            IndexIterator cellRange;
            int column, type;
            while ((rowIndex = rowRange.next()) >= 0) {
                rowData = cellGrid.getRowData(rowIndex);
                cellRange = rowData.iterateRange(firstColumn, lastColumn, false);
                if (cellRange != null) {
                    while ((column = cellRange.next()) >= 0) {
                        type = rowData.getType(column);
                        switch (type) {
                            // A type 5 entry releases its value key from dependencies, and a type
                            // 4 entry releases its key from the workbook's column list, before the
                            // entry is overwritten.
                            case 5:
                                dependencies.remove(rowData.getValueKey(column));
                                break;
                            case 4:
                                strings.remove(rowData.getValueKey(column));
                                break;
                        }
                        // A fresh ArgInfo overwrites the entry; trim(-1, -1) then runs on the row
                        // once its entries are done.
                        rowData.setValue(column, argInfo);
                    }
                    rowData.trim(-1, -1);
                }
            }
        }
        SheetTables merged = sheet.getSheetTables();
        if (merged.getCount() != 0) {
            for (int i = 0; i < merged.getCount(); i++) {
                SheetTable col = merged.get(i);
                // Only sheet tables lying wholly inside the area are removed, and i-- revisits the
                // shifted index; references follow the same rule below.
                if ((col.getStartRow() >= firstRowIndex)
                        && (col.getEndRow() <= lastRowIndex)
                        && (col.getStartCol() >= firstColumn)
                        && (col.getEndCol() <= lastColumn))
                    merged.removeAt(i--);
            }
        }

        if (sheet.getReferences() != null) {
            for (int i = 0; i < sheet.getReferences().getCount(); i++) {
                CellReference item = sheet.getReferences().get(i);
                if ((item.getArea().firstRow >= firstRowIndex)
                        && (item.getArea().firstColumn >= firstColumn)
                        && (item.getArea().lastRow <= lastRowIndex)
                        && (item.getArea().lastColumn <= lastColumn))
                    sheet.getReferences().removeAt(i--);
            }
        }
    }

    public void clearRangeStyles(CellArea region) {
        clearRangeStyles(region.firstRow, region.firstColumn, region.lastRow,
                region.lastColumn);
    }

    public void clearRangeStyles(int firstRow, int firstColumn, int lastRow, int lastColumn) {
        // Returns early when no non-empty row lies between firstRow and lastRow.
        RangeChecker.checkRange(firstRow, firstColumn, lastRow, lastColumn);
        int rowStart = cellCollection.nextNonEmptyRow(firstRow, lastRow);
        if (rowStart == -1)
            return;
        clearCache();
        // A full-width span restyles whole rows, and a full-height span restyles the column
        // records from firstColumn to lastColumn.
        boolean fullColumns = (firstColumn == 0)
                && (lastColumn == (1 << 14) - 1);
        boolean fullRows = (firstRow == 0) && (lastRow == (1 << 20) - 1);
        int colStyleIndex;
        if (fullRows) {
            for (int i = 0; i < columnStore.getCount(); i++) {
                ColumnData col = columnStore.get(i);
                if (col.getIndex() >= firstColumn) {
                    if (col.getIndex() > lastColumn)
                        break;
                    else
                        col.setStyleIndex(15);
                }
            }
        }
        Row row;
        for (int i = rowStart;
             i < cellCollection.getRowCount();
             i++) {
            row = cellCollection.getRow(i);
            if (row.getIndex() > lastRow)
                break;
            if (fullColumns)
                row.setStyleIndex(15);
            RowCell cell;
            for (int j = firstColumn;
                 j <= lastColumn; j++) {
                cell = row.getCell(j);
                // Existing cells get style 15. Missing cells are created with 15 when the row has
                // its own style, or, when not full-height, when the column record carries a style
                // other than 15 or -1.
                if (cell != null)
                    cell.setStyleIndex(15);
                else if (row.hasStyle())
                    row.getOrCreateCell(j).setStyleIndex(15);
                else if (!fullRows) {
                    colStyleIndex = columnStore.indexOf(j);
                    if (colStyleIndex > -1) {
                        ColumnData col = columnStore.get(colStyleIndex);
                        if ((col.getStyleIndex() != 15) && (col.getStyleIndex() != -1))
                            row.getOrCreateCell(j).setStyleIndex(15);
                    }
                }
            }
        }
    }

    public RowCell getLastCell() {
        // Scans rows from the last down and, within each row, entries from the right; it returns
        // the first entry whose type is not 0, or null.
        RowCursor rows = cellCollection.rowCache.cursor(-1, -1, true);
        while (rows.moveNext()) {
            RowData rowData = rows.getRowData();
            if (rowData.getCount() > 0) {
                IndexIterator cells = rowData.iterate(-1, -1, true);
                int column;
                while ((column = cells.next()) >= 0) {
                    if (rowData.getType(column) != 0)
                        return new RowCell(rows.getRow(),
                                column);
                }
            }
        }
        return null;
    }

    public ExternalBook getUsedRange() {
        return calculateUsedRange();
    }

    ExternalBook calculateUsedRange() {
        // Finds the bottom-right corner of the used area, then grows it for merged regions and
        // visible shapes and returns an area from (0,0), or null when nothing is used.
        RowCursor rows = cellCollection.rowCache.cursor(-1, -1, true);
        RowData rowData = null;
        int column;
        int lastRow = -1;
        int lastColumn = -1;
        int tryColumn, tryRow;

        HiddenColumnFilter cFilter = new HiddenColumnFilter(columnStore, -1, -1);
        IndexIterator cells = null;
        while (rows.moveNext()) {
            rowData = rows.getRowData();
            // Hidden and empty rows do not count.
            if (rowData.isHidden())
                continue;
            if (rowData.getCount() < 1)
                continue;
            // Starts at the row's last entry; when its column cannot beat the best so far, the row
            // is skipped.
            tryColumn = rowData.adjacentEntry(-1, true);
            column = rowData.getColumn(tryColumn);
            if (column <= lastColumn)
                continue;
            // Since rows run from the bottom, the first accepted row sets lastRow; reaching column
            // 16383 stops the scan because no column can be larger.
            if (cFilter.accept(column)) {
                lastColumn = column;
                if (lastRow < 0)
                    lastRow = rowData.getRowIndex();
                if (lastColumn >= ((1 << 14) - 1))
                    break;
            } else {
                // When the filter rejects the last entry, the earlier entries are tried backwards
                // until one is accepted or the columns drop to the best so far.
                tryRow = rowData.adjacentEntry(tryColumn, true);
                if (tryRow < 0)
                    continue;
                cells = rowData.iterate(-1, tryRow, true);
                while ((tryColumn = cells.next()) >= 0) {
                    column = rowData.getColumn(tryColumn);
                    if (column <= lastColumn)
                        break;
                    if (cFilter.accept(column)) {
                        lastColumn = column;
                        if (lastRow < 0)
                            lastRow = rowData.getRowIndex();
                        break;
                    }
                }
                if (lastColumn >= ((1 << 14) - 1)) break;
            }
        }
        for (int i = 0; i < mergedRegions.getCount(); i++) {
            CellArea ra = mergedRegions.get(i);
            if (ra.lastRow > lastRow) lastRow = ra.lastRow;
            if (ra.lastColumn > lastColumn)
                lastColumn = ra.lastColumn;
        }
        for (int i = 0; i < sheet.getShapes().getCount(); i++) {
            DrawingShape shape = sheet.getShapes().get(i);
            if ((shape.isHidden()) || (shape.isInGroup()))
                continue;
            // Shapes extend the area by their lower-right row and column; a row is ignored when
            // both corners sit at 1048575 or beyond.
            int startRow = shape.getLowerRightRow();
            int endRow = shape.getLowerRightColumn();
            if (startRow > lastRow) {
                boolean apply = true;
                if ((startRow >= 1048575)
                        && (shape.getUpperLeftRow() >= 1048575))
                    apply = false;
                if (apply) lastRow = startRow;
            }
            if (endRow > lastColumn) lastColumn = endRow;
        }
        // Both limits are capped and turned into counts: lastRow 9 with lastColumn 3 gives
        // createRange(0, 0, 10, 4).
        if ((lastRow >= 0) && (lastColumn >= 0)) {
            return createRange(0, 0, Math.min(lastRow, 1048575) + 1, Math.min(lastColumn
                    , ((1 << 14) - 1)) + 1);
        }
        return null;
    }

    public RowCell getLastFormattedCell() {
        // Same scan as getLastCell.
        RowCursor rows = cellCollection.rowCache.cursor(-1, -1, true);
        while (rows.moveNext()) {
            RowData rowData = rows.getRowData();
            if (rowData.getCount() > 0) {
                IndexIterator cells = rowData.iterate(-1, -1, true);
                int column;
                while ((column = cells.next()) >= 0) {
                    if (rowData.getType(column) != 0)
                        return new RowCell(rows.getRow(), column);
                }
            }
        }
        return null;
    }

    void updateCellLinks(int lastRowOfInsertedCells, int totalInsertedRows, boolean forceRecalc) {
        RowData rowData;
        // Rebuilds formula cells in the rows from the first argument to the second, or in all rows
        // when the first is -1. It returns early when the grid is empty or there are no formulas.
        if (cellGrid.getCount() < 1) return;
        if (dependencies.formulaCount < 1) return;
        // When rows outnumber twice the formulas (for example 100 rows and 10 formulas), the
        // formula list is checked first, and the method returns when no formula lies in the range.
        if (cellGrid.getCount() > (dependencies.formulaCount << 1)) {
            BinaryValue[] keys = dependencies.items;
            BinaryValue key;
            boolean removed = true;
            for (int i = dependencies.size - 1; i > -1; i--) {
                key = keys[i];
                if ((key != null) && key.isFormula()) {
                    if ((lastRowOfInsertedCells < 0)
                            || ((key.row >= lastRowOfInsertedCells) && (key.row <= totalInsertedRows))) {
                        removed = false;
                        break;
                    }
                }
            }

            if (removed) return;
        }
        IndexIterator rows = null;
        if (lastRowOfInsertedCells == -1)
            rows = cellGrid.iterateAll();
        else
            rows = cellGrid.iterateRange(lastRowOfInsertedCells, totalInsertedRows, false);
        if (rows == null) return;
        int rowIndex;
        BinaryValue src;
        ArgInfo dest = new ArgInfo();
        dest.type = 5;
        ArgInfo resultArg = null;
        Row row;
        while ((rowIndex = rows.next()) >= 0) {
            row = this.cellCollection.fetchRow(rowIndex, false);
            rowData = row.data;
            if (rowData.getCount() > 0) {
                IndexIterator cells = rowData.iterateAll();
                int column;
                while ((column = cells.next()) >= 0) {
                    // Only type 5 entries that hold formulas are read and rebuilt.
                    if (rowData.getType(column) == 5) {
                        src = (BinaryValue) rowData.getValue(column);
                        if (src.isFormula()) {
                            dest.value = src;
                            resultArg = rowData.readValue(column, dest, 3);
                            // Calculation is invalidated once, before the first rebuild.
                            if (forceRecalc) {
                                getWorkbook().getCalculation().invalidate();
                                forceRecalc = false;
                            }
                            new RowCell(row, column, resultArg, (resultArg == dest)).rebuild();
                        }
                    }
                }
            }
        }
    }

    RowCell findCell(CellArea searchArea, Visitor visitor, boolean searchColumns, boolean inverseSearch) {
        // A column search starts from the area's last row and last column; otherwise it starts
        // from the first row and first column.
        RowCell retVal = null;
        if (searchColumns)
            retVal = findCell(searchArea, searchArea.lastRow, searchArea.lastColumn,
                    visitor, true, inverseSearch);
        else
            retVal = findCell(searchArea, searchArea.firstRow, searchArea.firstColumn,
                    visitor, false, inverseSearch);
        return retVal;
    }

    RowCell findCell(CellArea searchArea, int firstIndex, int secondaryFirstIndex, Visitor visitor, boolean isColumn, boolean inverseSearch) {
        // One row and one column check a single entry; one row with many columns walks a bounded
        // part of that row; more rows walk a row cursor.
        if (searchArea.isSingleRow()) {
            RowData rowData = cellCollection.rowCache.getRowData(firstIndex);
            if (rowData == null)
                return null;
            if (searchArea.isSingleColumn()) {
                int column = rowData.indexOf(secondaryFirstIndex);
                if ((column > -1) && visitor.visit(rowData, column))
                    return cellCollection.rowCache.getRow(firstIndex).getCellAt(column);
                else
                    return null;
            } else {
                IndexIterator cells = null;
                if (isColumn)
                    cells = rowData.iterateRange(searchArea.firstColumn, secondaryFirstIndex,
                            true);
                else
                    cells = rowData.iterateRange(secondaryFirstIndex, searchArea.lastColumn, false);
                int column = findMatchingCell(rowData, cells, visitor, inverseSearch);
                // A match counts only when inverseSearch is true; otherwise the visitor sees every
                // cell and null comes back.
                return ((inverseSearch) && (column > -1))
                        ? cellCollection.rowCache.getRow(firstIndex).getCellAt(column) : null;
            }
        } else {
            RowCursor rows;
            if (isColumn)
                rows = cellCollection.rowCache.cursor(searchArea.firstRow,
                        firstIndex, true);
            else
                rows = cellCollection.rowCache.cursor(firstIndex,
                        searchArea.lastRow, false);
            if (rows == null)
                return null;
            if (!rows.moveNext())
                return null;
            RowData rowData = rows.getRowData();
            int columnIndex = searchArea.firstColumn;
            int found;
            if (searchArea.isSingleColumn()) {
                // A single column is probed row by row until a row matches (with inverseSearch) or
                // the cursor runs out.
                while (true) {
                    found = rowData.indexOf(columnIndex);
                    if ((found > -1) && visitor.visit(rowData, found))
                        if (inverseSearch)
                            return rows.getRow().getCellAt(found);
                    if (!rows.moveNext()) return null;
                    rowData = rows.getRowData();
                }
            } else {
                IndexIterator cells = null;
                int lastColumnIndex = searchArea.lastColumn;
                // The start row is bounded by the start column on the side of the search
                // direction; later rows use the whole column span.
                if (rowData.getRowIndex() == firstIndex)
                    if (isColumn)
                        cells = rowData.iterateRange(columnIndex, secondaryFirstIndex, true);
                    else
                        cells = rowData.iterateRange(secondaryFirstIndex, lastColumnIndex, false);
                else
                    cells = rowData.iterateRange(columnIndex, lastColumnIndex, isColumn);
                found = findMatchingCell(rowData, cells, visitor, inverseSearch);
                if ((inverseSearch) && (found > -1))
                    return rows.getRow().getCellAt(found);
                while (rows.moveNext()) {
                    rowData = rows.getRowData();
                    found = findMatchingCell(rowData, rowData.iterateRange(columnIndex, lastColumnIndex
                            , isColumn), visitor, inverseSearch);
                    if ((inverseSearch) && (found > -1))
                        return rows.getRow().getCellAt(found);
                }
                return null;
            }
        }
    }

    private int findMatchingCell(RowData rowData, IndexIterator cells, Visitor visitor, boolean inverseSearch) {
        // Returns the first matching entry only when inverseSearch is true; otherwise it visits
        // all entries and returns -1.
        if (cells == null)
            return -1;
        int column;
        while ((column = cells.next()) >= 0) {
            if (visitor.visit(rowData, column) && inverseSearch)
                return column;
        }
        return -1;
    }

    public void applyRangeStyle(CellArea ra, int styleIndex, int flags) {
        // Invalidates calculation, then applies the style through a range object over the area.
        getWorkbook().getCalculation().invalidate();
        new ExternalBook(ra.firstRow, ra.firstColumn,
                ra.lastRow - ra.firstRow + 1, ra.lastColumn - ra.firstColumn + 1,
                this).applyStyle(styleIndex, flags);
    }

    private void shiftRangeRight(CellArea range, int totalColumns, boolean buildCellLinks) {
        // A range spanning every row becomes a whole-column insert. Otherwise cells from the
        // range's first column to the sheet's last column are pushed right within its rows.
        if ((range.firstRow == 0)
                && (range.lastRow >= sheet.getLimits().getMaxRow())) {
            insertColumns(range.firstColumn, totalColumns, buildCellLinks);
            return;
        }
        CellArea boundRange = CellArea.create(range.firstRow,
                range.firstColumn, range.lastRow, sheet.getLimits().getMaxColumn());
        sheet.getLimits().invalidate();
        shiftColumnsData(boundRange, totalColumns);
        shiftRangeRightTo(range, boundRange, totalColumns, buildCellLinks);
    }

    void shiftRangeRightTo(CellArea range, CellArea boundRange, int totalColumns, boolean buildCellLinks) {
        // Formula updates, cell insertion and the shifts of merged regions, shapes, controls,
        // tables, area rules, the layout tracker, groups and objects all stay within the range's
        // rows.
        updateFormulasForRows(0, totalColumns, boundRange, buildCellLinks);
        clearCache();
        cellCollection.insertCellsWithStyle(range.toCellRange(), totalColumns);
        getWorkbook().getCache().clear();
        mergedRegions.insertShiftRight(range, totalColumns);
        if ((sheet.shapeList != null) && (sheet.shapeList.getCount() > 0))
            sheet.shapeList.shiftColumns(range.firstColumn, totalColumns, range.firstRow, range.lastRow);
        if ((sheet.controls != null) && (sheet.controls.getCount() > 0))
            sheet.controls.shiftColumns(range.firstColumn, totalColumns, range.firstRow,
                    range.lastRow);
        if (sheet.tables != null)
            sheet.tables.insert(totalColumns, boundRange, false);
        sheet.getAreaRules().insert(totalColumns, boundRange, false);
        sheet.layoutTracker.insertShiftRight(range, totalColumns);
        if ((sheet.objectGroups != null) && (sheet.objectGroups.getCount() > 0))
            sheet.objectGroups.shiftColumns(range.firstColumn, totalColumns, range.firstRow, range.lastRow);
        if ((sheet.objects != null) && (sheet.objects.getCount() > 0))
            sheet.objects.shiftColumns(range.firstColumn, totalColumns, range.firstRow,
                    range.lastRow);
    }

    private void shiftRangeDown(CellArea range, int totalRows, boolean buildCellLinks) {
        // A range spanning every column is handed to insertColumnsWithAutoFormat with the first
        // row and the count. Otherwise cells in its columns from its first row down are pushed
        // down.
        if ((range.firstColumn == 0)
                && (range.lastColumn >= sheet.getLimits().getMaxColumn())) {
            insertColumnsWithAutoFormat(range.firstRow, totalRows, buildCellLinks);
            return;
        }
        CellArea boundRange = CellArea.create(range.firstRow,
                range.firstColumn, sheet.getLimits().getMaxRow(), range.lastColumn);
        sheet.getLimits().invalidate();
        shiftRowsData(boundRange, totalRows);
        shiftRangeDownTo(range, boundRange, totalRows, buildCellLinks);
    }

    void shiftRangeDownTo(CellArea range, CellArea boundRange, int totalRows, boolean buildCellLinks) {
        // Vertical counterpart of shiftRangeRightTo, limited to the range's columns.
        updateFormulasForRows(totalRows, 0, boundRange, buildCellLinks);
        clearCache();
        cellCollection.insertRange(range.toCellRange(), totalRows);
        getWorkbook().getCache().clear();
        mergedRegions.insertShiftDown(range, totalRows);
        if ((sheet.shapeList != null) && (sheet.shapeList.getCount() > 0))
            sheet.shapeList.shiftRows(range.firstRow, totalRows, range.firstColumn, range.lastColumn,
                    false);
        if ((sheet.controls != null) && (sheet.controls.getCount() > 0))
            sheet.controls.shiftRows(range.firstRow, totalRows, range.firstColumn, range.lastColumn);
        if (sheet.tables != null)
            sheet.tables.insert(totalRows, boundRange, true);
        sheet.getAreaRules().insert(totalRows, boundRange, true);
        sheet.layoutTracker.insertShiftDown(range, totalRows);
        if ((sheet.objectGroups != null) && (sheet.objectGroups.getCount() > 0))
            sheet.objectGroups.shiftRows(range.firstRow, totalRows, range.firstColumn, range.lastColumn);
        if ((sheet.objects != null) && (sheet.objects.getCount() > 0))
            sheet.objects.shiftRows(range.firstRow, totalRows, range.firstColumn, range.lastColumn, null);
    }

    public void applyRangeStyle2(CellArea ra, int count, int shiftType, boolean buildCellLinks) {
        // Shift type 3 moves right and 0 moves down; anything else throws code 6. A count larger
        // than the area first widens it: 2 columns with count 5 set lastColumn to first+4 and
        // shift by 5, while count 1 shifts by 2.
        if (shiftType == 3) {
            int totalColumns = ra.getColumnCount();
            if (count > totalColumns) {
                ra.lastColumn = ra.firstColumn + count - 1;
                shiftRangeRight(ra, count, buildCellLinks);
            } else {
                shiftRangeRight(ra, Math.max(count, totalColumns), buildCellLinks);
            }
            return;
        }
        if (shiftType == 0) {
            int totalRows = ra.getRowCount();
            if (count > totalRows) {
                ra.lastRow = ra.firstRow + count - 1;
                shiftRangeDown(ra, count, buildCellLinks);
            } else {
                shiftRangeDown(ra, Math.max(count, totalRows), buildCellLinks);
            }
            return;

        }
        throw new CellOperationException(6, "Invalid shift option.");
    }

    public void shiftRangeBy(CellArea ra, int shiftType) {
        // Shifts right by the area's width, or down by its height, with link building on.
        if (shiftType == 3) {
            shiftRangeRight(ra, ra.getColumnCount(), true);
        } else if (shiftType == 0) {
            shiftRangeDown(ra, ra.getRowCount(), true);
        } else {
            throw new CellOperationException(6, "Invalid shift option.");
        }
    }

    public void shiftRange(int firstRow, int firstColumn, int lastRow, int lastColumn, int shiftDirection) {
        RangeChecker.checkRange(firstRow, firstColumn, lastRow, lastColumn);
        CellArea src;
        CellArea dst;
        switch (shiftDirection) {
            // Direction 1 deletes and shifts left, becoming a removeRows call when the range spans
            // every row. Direction 2 clears. Direction 4 deletes and shifts up, becoming
            // insertRowsCore when it spans every column. Anything else throws code 6.
            case 1:
                if ((firstRow == 0)
                        && (lastRow >= (sheet.getLimits().isLargeGrid() ? 1048575 : 65535))) {
                    removeRows(firstColumn, lastColumn - firstColumn + 1, true);
                    return;
                }
                src = CellArea.create(firstRow, firstColumn, lastRow, lastColumn);
                dst = CellArea.create(firstRow, lastColumn + 1, lastRow,
                        sheet.getLimits().isLargeGrid() ? (1 << 14) - 1 : 255);
                getWorkbook().getCalculation().invalidate();
                dependencies.shift(src, dst);
                deleteRangeShiftLeft(src, dst);
                break;
            case 2:
                clearRange(firstRow, firstColumn, lastRow, lastColumn);
                break;
            case 4:
                if ((firstColumn == 0)
                        && (lastColumn >= (sheet.getLimits().isLargeGrid() ? (1 << 14) - 1 : 255))) {
                    ClearOptions options = new ClearOptions();
                    options.recursive = true;
                    insertRowsCore(firstRow, lastRow - firstRow + 1, options);
                    return;
                }
                src = CellArea.create(firstRow, firstColumn, lastRow, lastColumn);
                dst = CellArea.create(lastRow + 1, firstColumn,
                        sheet.getLimits().isLargeGrid() ? 1048575 : 65535, lastColumn);
                getWorkbook().getCalculation().invalidate();
                dependencies.shift(src, dst);
                deleteRangeShiftUp(src, dst);
                break;
            default:
                throw new CellOperationException(6,
                        "Invalid shift option.");
        }
    }

    void deleteRangeShiftUp(CellArea ra, CellArea boundRange) {
        // Formulas are updated against the area below, cells deleted, then merged regions, shapes,
        // controls, tables, area rules, the layout tracker, groups and objects shift up by the row
        // count.
        updateFormulasForRange(ra, boundRange, true);
        clearCache();
        cellCollection.deleteRange(ra.toCellRange());
        getWorkbook().getCache().clear();
        int totalColumns = ra.getRowCount();
        this.mergedRegions.deleteShiftUp(ra, totalColumns);
        if ((sheet.shapeList != null) && (sheet.shapeList.getCount() > 0))
            sheet.shapeList.shiftRows(ra.firstRow, -totalColumns, ra.firstColumn, ra.lastColumn, false);
        if ((sheet.controls != null) && (sheet.controls.getCount() > 0))
            sheet.controls.shiftRows(ra.firstRow, -totalColumns, ra.firstColumn, ra.lastColumn);
        if (sheet.tables != null)
            sheet.tables.delete(ra, true);
        sheet.getAreaRules().delete(ra, true);
        sheet.layoutTracker.deleteRange(ra, totalColumns);
        if ((sheet.objectGroups != null) && (sheet.objectGroups.getCount() > 0))
            sheet.objectGroups.shiftRows(ra.firstRow, -totalColumns, ra.firstColumn, ra.lastColumn);
        if ((sheet.objects != null) && (sheet.objects.getCount() > 0))
            sheet.objects.shiftRows(ra.firstRow, -totalColumns,
                    ra.firstColumn, ra.lastColumn, null);
    }

    void deleteRangeShiftLeft(CellArea ra, CellArea boundRange) {
        // Horizontal counterpart of deleteRangeShiftUp, shifting left by the column count.
        updateFormulasForRange(ra, boundRange, true);
        clearCache();
        cellCollection.deleteCells(ra.toCellRange());
        getWorkbook().getCache().clear();
        int totalColumns = ra.getColumnCount();
        this.mergedRegions.deleteShiftLeft(ra, totalColumns);
        if ((sheet.shapeList != null) && (sheet.shapeList.getCount() > 0))
            sheet.shapeList.shiftColumns(ra.firstColumn, -totalColumns, ra.firstRow, ra.lastRow);
        if ((sheet.controls != null) && (sheet.controls.getCount() > 0))
            sheet.controls.shiftColumns(ra.firstColumn, -totalColumns, ra.firstRow, ra.lastRow);
        if (sheet.tables != null)
            sheet.tables.delete(ra, false);
        sheet.getAreaRules().delete(ra, false);
        sheet.layoutTracker.deleteRange(ra, totalColumns);
        if ((sheet.objectGroups != null) && (sheet.objectGroups.getCount() > 0))
            sheet.objectGroups.shiftColumns(ra.firstColumn, -totalColumns, ra.firstRow, ra.lastRow);
        if ((sheet.objects != null) && (sheet.objects.getCount() > 0))
            sheet.objects.shiftColumns(ra.firstColumn, -totalColumns, ra.firstRow, ra.lastRow);
    }

    public Object[][] getCellValues(int firstRow, int firstColumn, int totalRows, int totalColumns) {
        // A zero size gives null. Rows or cells that are missing leave null slots in the result.
        if ((totalRows == 0) || (totalColumns == 0))
            return (Object[][]) null;
        RangeChecker.checkRange(firstRow, firstColumn, firstRow + totalRows - 1, firstColumn + totalColumns - 1);
        Object[][] data = new Object[totalRows][totalColumns];
        Row row;
        RowCell cell;
        for (int i = 0; i < totalRows; i++) {
            row = cellCollection.fetchRowWith(firstRow + i, true, false, false);
            if ((row == null) || (row.getCellCount() == 0))
                continue;
            for (int j = 0; j < totalColumns; j++) {
                cell = row.getCell(firstColumn + j);
                if (cell == null)
                    continue;
                double tmp;
                switch (cell.getValueType()) {
                    case 1:
                        data[i][j] = cell.getStringValue();
                        break;
                    case 4:
                        tmp = cell.getDoubleValue();
                        // A numeric value equal to a whole number within int range becomes an
                        // Integer: 3.0 gives 3, while 3.5 and 1e10 stay Double.
                        if ((tmp <= Integer.MAX_VALUE) && (tmp >= Integer.MIN_VALUE)
                                && (Math.abs(tmp - (int) tmp) < Double.MIN_VALUE))
                            data[i][j] = (int) tmp;
                        else
                            data[i][j] = tmp;
                        break;
                    default:
                        data[i][j] = cell.getValue();
                        break;
                }
            }
        }
        return data;
    }

    void clearCellValue(int rowIndex, int columnIndex) {
        // Prefers the cached row from the row factory, refreshing its data; otherwise the row data
        // comes straight from the grid, and a missing row or column does nothing.
        Row cachedRow = this.cellCollection.rowFactory.get(rowIndex);
        RowData rowData;
        int key;
        if (cachedRow != null) {
            rowData = cachedRow.data;
            rowData.refresh();
        } else {
            int index = cellGrid.indexOf(rowIndex);
            if (index < 0)
                return;
            rowData = cellGrid.getRowData(index);
        }

        key = rowData.indexOf(columnIndex);
        if (key < 0) return;
        // After erasing, the cached row's cell cache and this object's cursor are reset.
        CellEraser.erase(this, rowData, key);
        if (cachedRow != null) cachedRow.cache.reset();
        clearCache();
    }

    public void resolveSharedStrings() {
        // An empty grid only rebuilds dependencies.
        if (cellGrid.getCount() < 1) {
            dependencies.rebuild();
            return;
        }
        IndexIterator rows = cellGrid.iterateAll();
        RowData rowData;
        BinaryValue value;
        ArgInfo argInfo = new ArgInfo();
        int rowIndex, column;
        IndexIterator cells;
        while ((rowIndex = rows.next()) >= 0) {
            rowData = cellGrid.getRowData(rowIndex);
            if (rowData.getCount() <= 0)
                continue;
            cells = rowData.iterateAll();
            while ((column = cells.next()) >= 0) {
                // Each type 5 entry is rewritten as its plain value; a type 4 value is first added
                // to the workbook's column list, and the returned key is stored in its place.
                // dependencies is rebuilt at the end.
                if (rowData.getType(column) == 5) {
                    value = (BinaryValue) rowData.getValue(column);
                    argInfo.type = value.type;
                    if (value.type == 4)
                        argInfo.value = getWorkbook().columnList.add((String) value.value);
                    else
                        argInfo.value = value.value;
                    rowData.setValue(column, argInfo, 4);
                }
            }
        }
        dependencies.rebuild();
    }

    BorderInfo computeBorders(BorderInfo source, int rowIndex, int column
            , int firstRow, int lastRow
            , boolean multiCellsSelected, PageFactory factory) {
        // Merges slot 4 with slot 8 of the visible row above, and slot 8 with slot 4 of the row
        // below, when BorderMapper.shouldMerge agrees. With multiCellsSelected, the first change
        // copies source so the caller's object stays untouched; without it, source is edited in
        // place.
        BorderInfo result = source;
        if (rowIndex != firstRow) {
            int style = (result.getBordersOrNull() == null) ? 0 : result.getBorders().get(4).getLineStyle();
            Row compareRow = factory.getRow(rowIndex - 1);
            if ((compareRow != null) && (!compareRow.isHidden())) {
                RowCell compareCell = compareRow.getCell(column);
                if (compareCell != null) {
                    XfStyle compareStyle = compareCell.getStyle();
                    int compareValue = (compareStyle.getBordersOrNull() == null) ? 0 : compareStyle.getBorders().get(8).getLineStyle();
                    if (BorderMapper.shouldMerge(style, compareValue)) {
                        if (multiCellsSelected) {
                            result = new BorderInfo(result.getWorkbook());
                            result.copy(source);
                            multiCellsSelected = false;
                        }
                        result.getBorders().get(4).setLineStyle(compareStyle.getBorders().get(8).getLineStyle());
                        result.getBorders().get(4)
                                .color
                                        .copyFrom(compareStyle.getBorders().get(8).color);
                    }
                }
            }
        }
        if (rowIndex != lastRow) {
            int style = (result.getBordersOrNull() == null) ? 0 : result.getBorders().get(8).getLineStyle();
            Row compareRow = factory.getRow(rowIndex + 1);
            if ((compareRow != null) && (!compareRow.isHidden())) {
                RowCell compareCell = compareRow.getCell(column);
                if (compareCell != null) {
                    XfStyle compareStyle = compareCell.getStyle();
                    int compareValue = (compareStyle.getBordersOrNull() == null) ? 0 : compareStyle.getBorders().get(4).getLineStyle();
                    if (BorderMapper.shouldMerge(style, compareValue)) {
                        if (multiCellsSelected) {
                            result = new BorderInfo(result.getWorkbook());
                            result.copy(source);
                            multiCellsSelected = false;
                        }
                        result.getBorders().get(8).setLineStyle(compareStyle.getBorders().get(4).getLineStyle());
                        result.getBorders().get(8).color
                                .copyFrom(compareStyle.getBorders().get(4).color);
                    }
                }
            }
        }
        return result;
    }

    BorderInfo computeBordersForRow(BorderInfo source, RowData rowData
            , int column, int cellIndex
            , int firstColumn, int lastColumn
            , boolean multiCellsSelected) {
        BorderInfo result = source;
        XfStyle compareStyle;
        int index = cellIndex, compareIndex, compareStyle2;
        // A negative cell index is turned into its insertion point and used as the locate hint.
        if (index < 0)
            index = -index - 1;
        // Slot 1 is taken from the left neighbour's slot 2, and slot 2 from the right neighbour's
        // slot 1, only when the own slot is empty and the neighbour column is visible.
        if ((column != firstColumn)
                && (((result.getBordersOrNull() == null) || (result.getBorders().get(1).getLineStyle() == 0)) && (!isColumnHidden(column - 1)))) {
            compareIndex = rowData.locate(column - 1, index);
            if (compareIndex > -1) {
                compareStyle = RowCell.getStyleOf(this, rowData, compareIndex);
                if ((compareStyle.getBordersOrNull() != null) && (compareStyle.getBorders().get(2).getLineStyle() != 0)) {
                    if (multiCellsSelected) {
                        result = new BorderInfo(result.getWorkbook());
                        result.copy(source);
                        multiCellsSelected = false;
                    }
                    result.getBorders().get(1).setLineStyle(compareStyle.getBorders().get(2).getLineStyle());
                    result.getBorders().get(1).color
                            .copyFrom(compareStyle.getBorders().get(2).color);
                }
            }
        }
        if (column != lastColumn
                && (((result.getBordersOrNull() == null) || (result.getBorders().get(2).getLineStyle() == 0)) && (!isColumnHidden(column + 1)))) {
            compareStyle2 = rowData.locate(column + 1, index);
            if (compareStyle2 > -1) {
                compareStyle = RowCell.getStyleOf(this, rowData, compareStyle2);
                if ((compareStyle.getBordersOrNull() != null) && (compareStyle.getBorders().get(1).getLineStyle() != 0)) {
                    if (multiCellsSelected) {
                        result = new BorderInfo(result.getWorkbook());
                        result.copy(source);
                        multiCellsSelected = false;
                    }
                    result.getBorders().get(2).setLineStyle(compareStyle.getBorders().get(1).getLineStyle());
                    result.getBorders().get(2).color
                            .copyFrom(compareStyle.getBorders().get(1).color);
                }
            }
        }
        return result;
    }

    BorderInfo getBorderStyle(int rowIndex, int column, boolean includeSurroundings) {
        return getBorderStyleFor(cellCollection.rowCache.getRow(rowIndex), rowIndex, column, includeSurroundings);
    }

    BorderInfo getBorderStyleFor(Row row, int rowIndex, int columnIndex, boolean includeSurroundings) {
        // The style comes from the cell, else from the row style, else from the column default,
        // and finally 15.
        int columnStyle = -1, cellIndex = -1;
        if (row != null) {
            cellIndex = row.findCellIndex(columnIndex);
            if (cellIndex > -1)
                columnStyle = row.data.getStyleIndex(cellIndex);
            if (columnStyle < 0) {
                columnStyle = Row.getRowStyle(row.data);
                if (columnStyle < 0) {
                    columnStyle = getDefaultStyleAt(columnIndex);
                    if (columnStyle < 0)
                        columnStyle = 15;
                }
            }
        } else {
            columnStyle = getDefaultStyleAt(columnIndex);
            if (columnStyle == -1)
                columnStyle = 15;
        }
        BorderInfo result = new BorderInfo(getWorkbook());
        result.load(getWorkbook(), columnStyle);
        // Both helpers get multiCellsSelected false, so they edit result in place and their return
        // values can be dropped; the row bounds are 0 to 1048575 and the columns 0 to 16383.
        if (includeSurroundings)
            computeBorders(result, rowIndex, columnIndex, 0, 1048575, false, cellCollection.rowCache);
        if ((row != null) && (includeSurroundings))
            computeBordersForRow(result, row.data, columnIndex, cellIndex, 0, 16383, false);
        return result;
    }

    int getStyleIndexAt(int row, int column) {
        // Same cell, row and column-default chain as getBorderStyleFor, without the final fallback
        // to 15.
        Row rowRec = cellCollection.rowCache.getRow(row);
        int cellIndex, style;
        if (rowRec != null) {
            cellIndex = rowRec.findCellIndex(column);
            if (cellIndex > -1) {
                style = rowRec.data.getStyleIndex(cellIndex);
                if (style > -1)
                    return style;
            }
            style = Row.getRowStyle(rowRec.data);
            if (style > -1)
                return style;
        }
        return getDefaultStyleAt(column);
    }

    int getDefaultStyleAt(int column) {
        return defaultStyles.getStyleIndex(column);
    }

    int findFillEnd(int row, int column, int endColumn) {
        // Returns the column at which a fill run starting at column stops before endColumn, cut
        // short at the first merged region in the row. It reads row entries, the row style and
        // column records, with fill type 2 allowed to continue the run.
        int limitKey, tryKey;
        RowData rowData;
        rowData = getCellCollection().rowCache.getRowData(row);
        // With no row data, or no entries in the span, only column records decide, searched up to
        // endColumn or the merged region's first column.
        if (rowData == null) {
            CellArea boundaries = mergedRegions.findMerged(row, column, endColumn);
            return columnStore.findNext(
                    sheet.workbook.getDefaultStyle().getFillType() == 2, column,
                    0, boundaries.isEmpty() ? endColumn : boundaries.firstColumn);
        }
        final IndexIterator iterator = rowData.iterateRange(column, endColumn - 1, false);
        if (iterator == null) {
            CellArea bounds = mergedRegions.findMerged(row, column, endColumn);
            return columnStore.findNext(
                    sheet.workbook.getDefaultStyle().getFillType() == 2, column,
                    0, bounds.isEmpty() ? endColumn : bounds.firstColumn);
        }
        ArgInfo limitArg = new ArgInfo();
        ArgInfo current;
        StyleTable queries = sheet.workbook.getStyles();

        // A row style other than 15 takes the row-style path.
        if (Row.hasRowStyle(rowData) && rowData.getRowStyle() != 15) {
            boolean isVertical = queries.get(rowData.getRowStyle()).getFillType() == 2;
            // With a fill type 2 row style, entries that have type 0 and either no style or a fill
            // type 2 style are passed over; the first other entry ends the run.
            if (isVertical) {
                do {
                    limitKey = iterator.next();
                    if (limitKey < 0) {
                        CellArea bounds = mergedRegions.findMerged(row, column, endColumn);
                        return bounds.isEmpty()
                                ?
                                endColumn :
                                bounds.firstColumn;
                    }
                    current =
                            rowData.readValue(limitKey, limitArg, 7);
                    if (current.column >= endColumn) {
                        CellArea bounds = mergedRegions.findMerged(row, column
                                , endColumn);
                        return bounds.isEmpty()
                                ?
                                endColumn :
                                bounds.firstColumn;
                    }
                } while ((current.type == 0)
                        && ((current.styleIndex <= -1) || (queries.get(current.styleIndex)
                        .getFillType() == 2)));
                CellArea bounds = mergedRegions.findMerged(row, column
                        , current.column);
                return bounds.isEmpty()
                        ?
                        (int) current.column
                        :
                        bounds.firstColumn;
            }
            // Otherwise each column from the start needs its own type 0 entry with a fill type 2
            // style, one entry per step; the first gap or mismatch ends the run at stdLimit.
            int stdLimit = column;
            do {
                tryKey = iterator.next();
                if (tryKey < 0) {
                    CellArea bounds = mergedRegions.findMerged(row, column, stdLimit);
                    return bounds.isEmpty()
                            ?
                            stdLimit :
                            bounds.firstColumn;
                }
                current = rowData.readValue(tryKey, limitArg, 7);
                if ((current.column > stdLimit)
                        || (current.type != 0)
                        || (current.styleIndex < 0)
                        || (queries.get(current.styleIndex).getFillType() != 2)) {
                    CellArea bounds = mergedRegions.findMerged(row, column, stdLimit);
                    return bounds.isEmpty() ? stdLimit : bounds.firstColumn;
                }
            } while ((++stdLimit) < endColumn);
            return endColumn;
        }

        // Default path: a value entry ends the run, as does a styled entry with another fill type.
        // Gaps between fill type 2 entries are checked against column records through findNext.
        final boolean vertical =
                sheet.workbook.getDefaultStyle().getFillType() == 2;
        int limitColumn = columnStore.getCount() - 1;
        int offsetGuess = 0;
        int limit = column;
        while (true) {
            limitKey = iterator.next();
            if (limitKey <= -1)
                break;
            current = rowData.readValue(limitKey, limitArg, 7);
            if (current.type != 0) {
                endColumn = current.column;
                break;
            }
            if (current.styleIndex >= 0) {
                if (current.column < endColumn) {
                    if (queries.get(current.styleIndex).getFillType() == 2) {
                        if (current.column > limit) {
                            int offset =
                                    columnStore.findNext(vertical, limit, offsetGuess, current.column);
                            if (offset < current.column) {
                                CellArea bounds = mergedRegions.findMerged(row, column, offset);
                                return bounds.isEmpty()
                                        ?
                                        offset :
                                        bounds.firstColumn;
                            }
                            limit = current.column + 1;
                            if (limit >= endColumn) return endColumn;
                            // offsetGuess keeps the column-store search position for the next
                            // findNext, decoding a negative insertion point as -x-1.
                            offsetGuess =
                                    columnStore.search(limit, (offsetGuess < 0) ? (-offsetGuess - 1) : offsetGuess, limitColumn);
                        } else {
                            if ((++limit) >= endColumn) return endColumn;
                        }
                    } else {
                        endColumn = current.column;
                        break;
                    }
                } else {
                    break;
                }
            } else {
                continue;
            }
        }
        // Merged regions cap the result: one starting at or before limit wins outright, otherwise
        // the column-record search runs up to its first column.
        CellArea bounds = mergedRegions.findMerged(row, column, endColumn);
        if (bounds.isEmpty()) {
            return columnStore.findNext(vertical, limit, offsetGuess, endColumn);
        } else {
            if (bounds.firstColumn <= limit) {
                return bounds.firstColumn;
            } else {
                int anchor =
                        columnStore.findNext(vertical, limit, offsetGuess
                                , bounds.firstColumn);
                return anchor;
            }
        }
    }

    /** The sheet's rows by row index. */
    public SheetRows getRows() {
        return new SheetRows(this);
    }

    /** The column records of the sheet (with the page break before each), in column order. */
    Iterable<? extends PageBreak> getPageBreaks() {
        return columnStore;
    }

    /** The sheet's cache state, which a run over the conditional formats sets and resets. */
    DirtyFlags getSweeper() {
        return sheet.dirtyFlags;
    }

    /** The cell at a row and column, created when missing (withValue as getCellInternal). */
    CellItem getCell(int rowIndex, int column, boolean withValue) {
        return cellCollection.getCell(rowIndex, column, withValue, true, true);
    }

    /** The cell at a row and column, or null when there is none. */
    CellItem findCell(int rowIndex, int column) {
        return cellCollection.rowCache.getCell(rowIndex, column);
    }
}
