/*
 * Sorts the cells of a rectangular range in place. By default it reorders rows using columns as
 * keys; when horizontal it reorders columns using rows as keys. Sort keys are FilterItem entries
 * held in fills: position names the key row or column, an order of 1 means descending, and sortOn
 * selects value, colour or ignored keys. applyFill picks the usable keys and builds a permutation,
 * either with MultiKeySorter when every key compares values or with comparers fed by the inner
 * KeyValueSource adapters. It then moves the cells, together with their comments, hyperlinks,
 * styles and formula references. The source object passed to setSource decides which sheet data
 * and document are used, and an auto-filter source also supplies the range.
 */
package com.aspose.gridweb;

import com.aspose.gridweb.internal.system.collections.CollectionUtil;
import java.util.ArrayList;
import java.util.HashMap;

public class DataSorter {
    /**
     * Document the sort works on, set by setSource for each of the three accepted source kinds.
     */
    SpreadsheetDocument sheet;
    private Object source;
    /**
     * Sheet data whose cells are read and rewritten; computeFill replaces it only for the duration
     * of one sort.
     */
    private SheetData workbook;
    private CellRange range = CellRange.EMPTY;
    /**
     * Records that setRange supplied the range, so getRange prefers it over an auto-filter
     * source's range.
     */
    private boolean rangeSet;
    /**
     * Sort keys in priority order; entry 0 is the primary key used by the First accessors, entries
     * 1 and 2 by the Second and Third ones.
     */
    private FillList fills;
    int offset = 0;
    byte fillType;
    boolean enabled = true;
    /**
     * When true, the first row (or first column when horizontal) of the range is left out of
     * sorting.
     */
    private boolean copyMode;
    /**
     * True reorders columns using rows as keys; false reorders rows using columns as keys.
     */
    private boolean horizontal;
    /**
     * Its negation is handed to ValueSortComparer and MultiKeySorter as their format flag.
     */
    private boolean ignoreFormat;
    private boolean useStyles;

    /**
     * The key list is created before setSource runs, so the source alone determines the sheet and
     * sheet data.
     */
    DataSorter(Object source) {
        this.fills = new FillList();
        this.setSource(source);
    }

    public FillList getFills() {
        return this.fills;
    }

    /**
     * Resolution order: a range from setRange, then the live range of an auto-filter source, then
     * the stored range, which is EMPTY until setRange or a sort assigns it.
     */
    CellRange getRange() {
        if (this.rangeSet) return this.range;

        if (this.source instanceof AutoFilterTarget) {
            return ((AutoFilterTarget)this.source).getRange();
        }

        return this.range;
    }

    /**
     * Setting a range discards every existing key, so keys must be added after this call.
     */
    void setRange(CellRange cellRange) {
        this.rangeSet = true;
        this.range = cellRange;
        this.fills.clear();
    }

    Object getSource() {
        return this.source;
    }

    /**
     * An auto-filter target or sheet context supplies both sheet data and document; a plain
     * document sets only sheet and leaves workbook as it was; any other type changes only source.
     */
    void setSource(Object source) {
        this.source = source;
        if (source instanceof SpreadsheetDocument) {
            this.sheet = (SpreadsheetDocument)source;
        }
        else if (source instanceof AutoFilterTarget) {
            AutoFilterTarget target = (AutoFilterTarget) source;
            this.workbook = target.getContext().getSheetData();
            this.sheet = target.getContext().getDocument();
        }
        else if (source instanceof SheetContext) {
            SheetContext context = (SheetContext) source;
            this.workbook = context.getSheetData();
            this.sheet = context.getDocument();
        }
    }

    public boolean isCopyMode() {
        return this.copyMode;
    }

    public void setCopyMode(boolean value) {
        this.copyMode = value;
    }

    /**
     * r becomes the key's row or column and c its order, where 1 sorts descending.
     */
    public void addFillCell(int r, int c) {
        FilterItem fill = new FilterItem(this);
        fill.position = r;
        fill.order = c;
        this.fills.add(fill);
    }

    void addFill(FilterItem fill) {
        this.fills.add(fill);
    }

    /**
     * Updates the primary key's position, or creates the primary key with that position when the
     * list is empty.
     */
    public void setFirstPosition(int value) {
        if (this.fills.size() > 0) {
            this.fills.get(0).position = value;
        }
        else {
            FilterItem fill = new FilterItem(this);
            fill.position = value;
            this.fills.add(fill);
        }
    }

    /**
     * Order of the primary key, or 0 when there are no keys.
     */
    public int getFirstExtent() {
        return this.fills.size() > 0 ? this.fills.get(0).getOrder() : 0;
    }

    /**
     * Same create-or-update rule as setFirstPosition, applied to the primary key's order.
     */
    public void setFirstExtent(int value) {
        if (this.fills.size() > 0)
            this.fills.get(0).order = value;
        else {
            FilterItem fill = new FilterItem(this);
            fill.order = value;
            this.fills.add(fill);
        }
    }

    /**
     * Order of the second key, 0 when fewer than two keys exist; the third works the same way.
     */
    public int getSecondExtent() {
        return this.fills.size() > 1 ? this.fills.get(1).getOrder() : 0;
    }

    public int getThirdExtent() {
        return this.fills.size() > 2 ? this.fills.get(2).getOrder() : 0;
    }

    public boolean isHorizontal() {
        return this.horizontal;
    }

    public void setHorizontal(boolean value) {
        this.horizontal = value;
    }

    public boolean isIgnoreFormat() {
        return this.ignoreFormat;
    }

    public void setIgnoreFormat(boolean value) {
        this.ignoreFormat = value;
    }

    /**
     * Sorts against other sheet data and restores the previous sheet data afterwards; the range
     * stays replaced, and an auto-filter source still overrides it inside applyFill.
     */
    public int[] computeFill(SheetData workbook, CellRange range) {
        SheetData previous = this.workbook;
        this.workbook = workbook;
        this.range = range;
        int[] arr = this.applyFill();
        this.workbook = previous;
        return arr;
    }

    /**
     * Returns absolute row (or column) indexes where entry k is the original index now placed k
     * steps after firstIndex. It returns null when no key lies in the range, when the boundary
     * check below hits the range end, when the comparer path leaves the order unchanged, or when
     * MultiKeySorter returns null.
     */
    public int[] applyFill() {
        int keyEnd, keyStart;
        // An auto-filter source always sorts its current range, replacing whatever range was
        // stored.
        if (this.source instanceof AutoFilterTarget) {
            AutoFilterTarget target = (AutoFilterTarget) this.source;
            this.range = target.getRange();
        }

        this.workbook.getWorkbook().getSettings().setEnabled(false);
        // Reordering columns means the keys are rows, so key positions must lie in the row span;
        // reordering rows needs keys in the column span.
        if (this.horizontal) {
            keyStart = this.range.startRow;
            keyEnd = this.range.endRow;
        }
        else {
            keyStart = this.range.startColumn;
            keyEnd = this.range.endColumn;
        }

        // Indexes into fills of the usable keys, in priority order; only the first keyCount
        // entries are filled.
        int[] keyIndexes = new int[this.fills.size()];
        int keyCount = 0;
        boolean hasDescending = false;
        boolean valuesOnly = true;
        // Keys outside the span and keys with sortOn 3 are ignored. Any sortOn other than 0
        // switches to the comparer path, and hasDescending is tracked only for value keys because
        // only the values-only path reads it.
        for (int i = 0; i < this.fills.size(); ++i) {
            FilterItem fill = this.fills.get(i);
            if (fill.position <= keyEnd && fill.position >= keyStart) {
                if (fill.sortOn != 3) {
                    keyIndexes[keyCount++] = i;
                    if (fill.sortOn != 0) valuesOnly = false;
                    else if (!hasDescending && fill.order == 1) hasDescending = true;
                }
            }
        }

        if (keyCount == 0) return null;

        // Indexes in [fixedStart, fixedEnd) keep their place and are not sorted.
        int fixedStart = -1;
        // First sortable index; copy mode skips the first row or column of the range.
        int firstIndex;
        int fixedEnd;
        // nextBoundary decides whether a block [fixedStart, fixedEnd) is kept together. If the
        // boundary falls on firstIndex itself, the boundary after firstIndex + 1 is tried: when it
        // lies beyond firstIndex + 1 and not past the range end, the block starts at firstIndex +
        // 1 and firstIndex stays a separate sortable item; otherwise there is no block. A first
        // boundary past the range end means no block, and one exactly at the range end returns
        // null.
        if (this.horizontal) {
            firstIndex = this.copyMode ? this.range.startColumn + 1 : this.range.startColumn;
            fixedEnd = workbook.getColumnStore().nextBoundary(firstIndex);
            if (fixedEnd == firstIndex) {
                fixedEnd = workbook.getColumnStore().nextBoundary(firstIndex + 1);
                if (fixedEnd > firstIndex + 1 && fixedEnd <= this.range.endColumn) fixedStart = firstIndex + 1;
                else fixedEnd = -1;
            }
            else if (fixedEnd > this.range.endColumn) fixedEnd = -1;
            else if (fixedEnd == this.range.endColumn) return null;
            else fixedStart = firstIndex;
        }
        else {
            // Same rules for rows, using the cell collection's boundaries.
            firstIndex = this.copyMode ? this.range.startRow + 1 : this.range.startRow;
            fixedEnd = workbook.getCellCollection().nextBoundary(firstIndex);
            if (fixedEnd == firstIndex) {
                fixedEnd = workbook.getCellCollection().nextBoundary(firstIndex + 1);
                if (fixedEnd > firstIndex + 1 && fixedEnd <= this.range.endRow) fixedStart = firstIndex + 1;
                else fixedEnd = -1;
            }
            else if (fixedEnd > this.range.endRow) fixedEnd = -1;
            else if (fixedEnd == this.range.endRow) return null;
            else fixedStart = firstIndex;
        }

        int[] order = null;
        // At least one colour key: sort slot objects with comparers fed one key at a time.
        if (!valuesOnly) {
            SortIndex[] slots;
            // One slot per sortable item: every index from firstIndex to the end when there is no
            // block, otherwise fixedEnd to the end, plus firstIndex when it lies before the block.
            // Example: firstIndex 2, fixedStart 3, fixedEnd 6, end 10 gives 10 - 6 + 2 = 6 slots,
            // for index 2 and then 6 to 10.
            if (fixedStart < 0) slots = new SortIndex[(this.horizontal ? this.range.endColumn : this.range.endRow) - firstIndex + 1];
            else
                slots = new SortIndex[(this.horizontal ? this.range.endColumn : this.range.endRow) - fixedEnd + (fixedStart > firstIndex ? 2 : 1)];
            // Each slot keeps its original index so the permutation can be read back after
            // sorting.
            for (int i = 0; i < slots.length; ++i) slots[i] = new SortIndex(i);
            // One style lookup and one style table are shared by all colour keys.
            StyleIndexSource styleSource = new CellStyleLookup(this.workbook, -1, -1);
            StyleTable styles = this.workbook.getWorkbook().getStyles();
            ChartContext context = null;
            SortComparer comparer = null;
            int colorMode = 0;
            boolean descending = false;
            for (int i = 0; i < keyCount; ++i) {
                FilterItem fill = this.fills.get(keyIndexes[i]);
                KeyValueSource keySource = null;
                if (fill.sortOn == 0) {
                    // A value key that directly follows another value key with the same direction
                    // keeps the current comparer; otherwise a new comparer is made. The evaluation
                    // context is created once and reused.
                    if (i != 0 && colorMode == 0 && fill.order == (descending ? 1 : 0)) { }
                    else {
                        colorMode = 0;
                        descending = (fill.order == 1);
                        if (context == null) context = ContextFactory.create(this.workbook.sheet, 3);
                        comparer = new ValueSortComparer(slots, descending, context, !this.ignoreFormat, this.useStyles, fill.getCustomListMap());
                    }

                    // The key's cells along the sortable items are evaluated so each value lines
                    // up with a slot; when firstIndex precedes the block, its single cell is
                    // joined with the cells from fixedEnd on.
                    if (this.horizontal) {
                        if (fixedStart < 0) keySource = new SingleFill(new AreaReference(32, AreaFactory.area(fill.position, firstIndex, fill.position, this.range.endColumn)).evaluate(context, false));
                        else if (fixedStart > firstIndex)
                            keySource = new CompositeFill(new AreaReference(32, AreaFactory.cell(fill.position, firstIndex)).evaluateSingle(context), new AreaReference(32, AreaFactory.area(fill.position, fixedEnd, fill.position, this.range.endColumn)).evaluate(context, false));
                        else {
                            keySource = new SingleFill(new AreaReference(32, AreaFactory.area(fill.position, fixedEnd, fill.position, this.range.endColumn)).evaluate(context, false));
                        }
                    }
                    else if (fixedStart < 0) keySource = new SingleFill(new AreaReference(32, AreaFactory.area(firstIndex, fill.position, this.range.endRow, fill.position)).evaluate(context, false));
                    else if (fixedStart > firstIndex)
                        keySource = new CompositeFill(new AreaReference(32, AreaFactory.cell(firstIndex, fill.position)).evaluateSingle(context), new AreaReference(32, AreaFactory.area(fixedEnd, fill.position, this.range.endRow, fill.position)).evaluate(context, false));
                    else {
                        keySource = new SingleFill(new AreaReference(32, AreaFactory.area(fixedEnd, fill.position, this.range.endRow, fill.position)).evaluate(context, false));
                    }

                }
                else if (fill.sortOn == 1 || fill.sortOn == 2) {
                    // sortOn 2 reads the font colour and sortOn 1 the background colour of each
                    // item's style; the key's own colour is handed to the comparer.
                    colorMode = fill.sortOn;
                    descending = (fill.order == 1);
                    comparer = new ColorSortComparer(slots, descending, fill.getColor());
                    if (this.horizontal) {
                        // A key row with no grid entry uses ConstantFill, which asks the style
                        // lookup for every column.
                        int rowIndex = this.workbook.getCellGrid().indexOf(fill.position);
                        if (rowIndex < 0) keySource = new ConstantFill(styles, colorMode == 2, styleSource, firstIndex);
                        else keySource = new TableFillSource(styles, colorMode == 2, styleSource, firstIndex, this.workbook.getCellGrid().get(rowIndex));
                    }
                    else {
                        // For a column key, the default colour comes from the key column's style
                        // index.
                        keySource = new ColumnValueFill(this.workbook, colorMode == 2, fill.position, styleSource.getStyleIndex(fill.position), firstIndex);
                    }
                }

                // The first key starts the comparison and later keys refine it; when a comparer
                // refuses a key, its source is released and no further keys are added.
                if (i == 0) {
                    if (!comparer.addFirstKey(keySource)) {
                        keySource.release();
                        break;
                    }
                }
                else if (!comparer.addNextKey(keySource)) {
                    keySource.release();
                    break;
                }

                keySource.release();
            }

            // Finds the first slot that moved; slots before it keep their own index and the rest
            // take their slots' original indexes. If no slot moved, the sort changed nothing and
            // null is returned.
            int x = 0;
            while (x < slots.length) {
                if (slots[x].originalIndex == x) ++x;
                else {
                    order = new int[slots.length];
                    for (int i = 0; i < slots.length; ++i) order[i] = i < x ? i : slots[i].originalIndex;
                    break;
                }
            }

            if (order == null) return null;
        }
        else {
            // Every key compares values: each key's cells are evaluated into an array and
            // MultiKeySorter ranks all of them together.
            ChartContext context = ContextFactory.create(this.workbook.sheet, 3);
            ValueArray[] keyValues = new ValueArray[keyCount];
            // Descending flags and custom lists are allocated only when some key needs them;
            // otherwise null is passed.
            BitFlags descendingFlags = hasDescending ? BitFlags.create(keyCount) : null;
            HashMap[] customLists = null;
            for (int i = 0; i < keyCount; ++i) {
                FilterItem fill = this.fills.get(keyIndexes[i]);
                if (hasDescending) {
                    if (fill.order == 1) descendingFlags.set(i, true);
                }
                if (fill.customList != null) {
                    if (customLists == null) customLists = new HashMap[keyCount];
                    customLists[i] = fill.getCustomListMap();
                }

                // Arrays are built the same way as in the comparer path, so each element matches
                // one sortable item.
                if (this.horizontal) {
                    if (fixedStart < 0)
                        keyValues[i] = new AreaReference(32, AreaFactory.area(fill.position, firstIndex, fill.position, this.range.endColumn)).evaluate(context, false);
                    else if (fixedStart > firstIndex)
                        keyValues[i] = new ConcatValueArray(new ValueArray[]{new SingleValueArray(new AreaReference(32, AreaFactory.cell(fill.position, firstIndex))), new AreaReference(32, AreaFactory.area(fill.position, fixedEnd, fill.position, this.range.endColumn)).evaluate(context, false)}, 11, false);

                    else
                        keyValues[i] = new AreaReference(32, AreaFactory.area(fill.position, fixedEnd, fill.position, this.range.endColumn)).evaluate(context, false);
                }
                else {
                    if (fixedStart < 0)
                        keyValues[i] = new AreaReference(32, AreaFactory.area(firstIndex, fill.position, this.range.endRow, fill.position)).evaluate(context, false);
                    else if (fixedStart > firstIndex)
                        keyValues[i] = new ConcatValueArray(new ValueArray[]{new SingleValueArray(new AreaReference(32, AreaFactory.cell(firstIndex, fill.position))), new AreaReference(32, AreaFactory.area(fixedEnd, fill.position, this.range.endRow, fill.position)).evaluate(context, false)}, 11, true);
                    else
                        keyValues[i] = new AreaReference(32, AreaFactory.area(fixedEnd, fill.position, this.range.endRow, fill.position)).evaluate(context, false);
                }

            }

            order = MultiKeySorter.sort(keyValues, context, descendingFlags, !this.ignoreFormat, this.useStyles, customLists);
            ValueArray[] values = keyValues;
            // Key arrays and the context are released before the result is checked.
            for (ValueArray value : values) value.release(true);
            context.dispose();
            if (order == null) return null;
        }

        // Slot numbers become absolute indexes, and the block is spliced back into the returned
        // array.
        int[] result = order;
        // Without a block, slot k is index firstIndex + k.
        if (fixedStart < 0) for (int i = 0; i < order.length; ++i) order[i] += firstIndex;
        else {
            int split = -1;
            // When firstIndex precedes the block, slot 0 is firstIndex and slot s ≥ 1 is fixedEnd
            // + s - 1; split records where slot 1, the item at fixedEnd, landed.
            if (fixedStart > firstIndex) {
                boolean firstPending = true;
                for (int i = 0; i < order.length; ++i) {
                    if (firstPending && order[i] == 0) {
                        order[i] = firstIndex;
                        firstPending = false;
                    }
                    else {
                        if (split < 0 && order[i] == 1) split = i;
                        order[i] += fixedEnd - 1;
                    }
                }

            }
            else {
                // Otherwise slot s is fixedEnd + s, and split records where slot 0 landed.
                for (int i = 0; i < order.length; ++i) {
                    if (split < 0 && order[i] == 0) split = i;
                    order[i] += fixedEnd;
                }
            }

            // The block's indexes go just before split, so the block stays directly ahead of the
            // item at fixedEnd. Example: fixedStart 2, fixedEnd 5, slots for 5..8 sorted to
            // [2,0,3,1] map to [7,5,8,6] with split 1, giving [7,2,3,4,5,8,6].
            result = new int[order.length + (fixedEnd - fixedStart)];
            if (split > 0) System.arraycopy(order, 0, result, 0, split);
            for (int i = fixedEnd - fixedStart - 1; i > -1; --i) result[split + i] = i + fixedStart;
            System.arraycopy(order, split, result, split + fixedEnd - fixedStart, order.length - split);
        }

        // Comments inside the range are taken off the sheet and keyed by their cell, and copyCell
        // adds each one back at the cell it moves to. Walking backwards keeps removeAt from
        // shifting entries not yet visited.
        HashMap movedEntries = null;
        for (int i = this.workbook.sheet.getCellComments().size() - 1; i >= 0; --i) {
            CellComment entry = this.workbook.sheet.getCellComments().get(i);
            if (!this.range.containsRow(entry.getRow()) || !this.range.containsColumn(entry.getColumn())) continue;
            if (movedEntries == null) movedEntries = new HashMap<>();
            movedEntries.put(CellItem.makeKey(0, entry.getRow(), entry.getColumn()), entry);
            this.workbook.sheet.getCellComments().removeAt(i);
        }

        this.workbook.updateCellLinks(this.range.startRow, this.range.endRow, false);
        this.workbook.clearCache();
        this.workbook.getCellCollection().rowFactory.reset();

        if (this.horizontal) {
            // The loop below overwrites order with -1, so without a spliced block the returned
            // array needs its own copy.
            if (fixedStart < 0) {
                result = new int[order.length];
                System.arraycopy(order, 0, result, 0, result.length);
            }

            // Each column not already in place starts a cycle in which target column firstIndex +
            // q receives the cells of column order[q].
            for (int q = 0; q < order.length; ++q) {
                if (order[q] == -1 || order[q] == firstIndex + q) {
                    order[q] = -1; continue;
                }
                ArrayList<PendingCopy> pending = new ArrayList<>();
                int target = firstIndex + q;
                int slot = q;
                this.collectMoves(this.range.startRow, this.range.endRow, order[q], pending);
                // Follow the chain of moves so every column is read before it is overwritten.
                while (slot != -1) {
                    // moveRows writes the pending cells into target and returns target's previous
                    // cells, which become the next pending set.
                    pending = this.moveRows(target, pending, this.range.startRow, this.range.endRow, movedEntries);
                    order[slot] = -1;
                    // The slot whose source was target needs those saved cells, and -1 closes the
                    // cycle. Example with firstIndex 0 and order [2,0,1]: column 2 goes to 0, old
                    // column 0 to 1, old column 1 to 2, then no entry equals 2 and the loop stops.
                    slot = this.indexOf(order, target);
                    target = firstIndex + slot;
                }
            }

            return result;
        }

        // Rows are sorted through a buffer: the in-range cells of every sortable row are moved out
        // first, then written back in the new order.
        int targetRow = firstIndex;
        CellReferenceList links = this.workbook.sheet.getHyperlinks();
        // Hyperlink ranges are copied so that retargeting reads the original positions; all of
        // them are applied together at the end.
        CellRange[] linkRanges = new CellRange[links.size()];
        for (int q = 0; q < linkRanges.length; ++q) linkRanges[q] = CellRange.copyOf(links.get(q).getRange());
        RowCollection buffer = new RowCollection(this.workbook, this.workbook.createGrid(this.range.endRow - this.range.startRow + 1, 10, this.range.endColumn - this.range.startColumn + 1, 5));

        // Move the cells of the sorted area into a buffer first.
        for (int q = firstIndex; q <= this.range.endRow; ++q) {
            Row row = this.workbook.getCellCollection().fetchRowWith(q, true, false, false);
            if (row == null) continue;

            // The buffered row keeps its original row index, which is how _copyRow finds it by
            // source row; its capacity is capped at the range width.
            Row copy = buffer.addRow(q, Math.min(row.getCellCount(), this.range.endColumn - this.range.startColumn + 1));
            copy.copyFrom(row);
            if (row.getIndex() >= fixedStart && row.getIndex() < fixedEnd) row.setState((byte) 0);
            int firstCell = -1;
            int lastCell = -1;
            CellItem cell = null;
            // Only cells from the start to the end column are buffered; the loop stops at the
            // first cell beyond the end column, and the run from firstCell to lastCell is removed
            // from the sheet row.
            for (int c = 0; c < row.getCellCount(); ++c) {
                cell = row.cellAt(row.cells.keyAt(c));
                if (cell.getColumn() >= this.range.startColumn) {
                    if (cell.getColumn() > this.range.endColumn) break;
                    if (firstCell == -1) firstCell = c;
                    lastCell = c;
                    copy.cells.insert(-1, cell.data);
                }
            }

            if (firstCell != -1) row.removeCells(firstCell, lastCell - firstCell + 1);
        }

        // Rows are written from firstIndex onward in the new order; when the item at fixedEnd
        // comes up, the block rows are written just before it and created with their own row
        // properties.
        for (int q = 0; q < order.length; ++q) {
            int sourceRow = order[q];
            if (sourceRow == fixedEnd) for (int i = fixedStart; i < fixedEnd; ++i) {
                _copyRow(buffer, i, targetRow, this.range.startColumn, this.range.endColumn, true, linkRanges, movedEntries);
                ++targetRow;
            }

            _copyRow(buffer, sourceRow, targetRow, this.range.startColumn, this.range.endColumn, false, linkRanges, movedEntries);
            ++targetRow;
        }

        // The retargeted hyperlink ranges are written back in one pass.
        for (int q = 0; q < linkRanges.length; ++q) links.get(q).setRange(linkRanges[q]);
        return result;
    }

    /**
     * A negative style index falls back to style 15; accent picks the resolved font colour,
     * otherwise the style's background colour is used.
     */
    static Color resolveColor(StyleTable frame, int i, boolean accent) {
        return accent ? resolveStyle(frame, i < 0 ? 15 : i).getColor() : frame.get(i < 0 ? 15 : i).getBackgroundColor();
    }

    /**
     * The font is looked up on the style, then on its parent, then the default font of style 15 is
     * used.
     */
    static FontStyle resolveStyle(StyleTable frame, int i) {
        Style entry = frame.get(i);
        FontStyle s = entry.getFontStyle();
        if (s != null) return s;

        entry = entry.getParent();
        if (entry != null) {
            s = entry.getFontStyle();
            if (s != null) return s;
        }

        entry = frame.get(15);
        return entry.getDefaultFontStyle();
    }

    /**
     * Copies buffered row sourceRow to sheet row targetRow across columns col1..col2. A missing
     * buffered row writes nothing, so the target row's in-range cells stay empty after buffering
     * removed them.
     */
    private void _copyRow(RowCollection target, int sourceRow, int targetRow, int col1, int col2, boolean createRow, CellRange[] cmts, HashMap movedEntries) {
        Row source = target.getRow(sourceRow, true, false, false);
        if (source == null) return;
        CellReferenceList links = this.workbook.sheet.getHyperlinks();
        // Single-row hyperlinks on the source row within the columns are pointed at targetRow. The
        // new range is stored in cmts at the same index, because the sheet's own ranges stay
        // unchanged until every row has been copied.
        for (int i = 0; i < links.size(); ++i) {
            CellRange cr = CellRange.copyOf(links.get(i).getRange());
            if (cr.endRow != cr.startRow || cr.startRow != source.getIndex() || cr.startColumn < col1 || cr.endColumn > col2) continue;
            cr.endRow = targetRow;
            cr.startRow = targetRow;
            cmts[i] = cr;
        }

        Row destination = null;
        // Only block rows are created here with the source row's properties; other rows are
        // fetched further down, and only when there is something to copy.
        if (createRow) {
            destination = this.workbook.getCellCollection().fetchRowWith(targetRow, false, true, false);
            destination.setProperties(source.getProperties());
        }

        if (!source.hasStyle() && source.getCellCount() == 0) return;
        if (destination == null) destination = this.workbook.getCellCollection().fetchRowWith(targetRow, false, true, false);
        StyleFlags flags = new StyleFlags(872415168);
        // A styled source row also styles its empty cells wherever the destination row's style
        // differs. A full row style is assigned directly; a partial one is merged into a cell
        // style once, added to the table, and that index is reused for the remaining columns.
        if (source.hasStyle()) {
            Style rowStyle = source.getStyle();
            boolean partial = rowStyle.isPartial();
            int mergedIndex = -1;
            for (int col = col1; col <= col2; ++col) {
                CellItem sourceCell = source.findCell(col);
                if (sourceCell != null) {
                    CellItem targetCell = destination.getOrCreateCell(col);
                    // The buffered cell that used to occupy the destination position supplies the
                    // style passed to copyCell, or -1 when there was none.
                    CellItem bufferedCell = target.getCell(destination.getIndex(), col, true, false, false);
                    this.copyCell(sourceCell, targetCell, bufferedCell == null ? -1 : bufferedCell.getStyleIndex(), movedEntries);
                }
                else if (destination.getStyleIndex() != source.getStyleIndex()) {
                    CellItem targetCell = destination.getOrCreateCell(col);
                    if (partial) {
                        if (mergedIndex < 0) {
                            Style cellStyle = targetCell.getStyle();
                            StyleMerger.merge(rowStyle, cellStyle, flags);
                            mergedIndex = this.workbook.sheet.workbook.getStyles().add(cellStyle);
                        }

                        targetCell.setStyleIndex(mergedIndex);
                    }
                    else targetCell.setStyleIndex(source.getStyleIndex());
                }
            }
        }
        else {
            for (int col = col1; col <= col2; ++col) {
                CellItem sourceCell = source.findCell(col);
                if (sourceCell != null) {
                    CellItem targetCell = destination.getOrCreateCell(col);
                    CellItem bufferedCell = target.getCell(destination.getIndex(), col, true, false, false);
                    this.copyCell(sourceCell, targetCell, bufferedCell == null ? -1 : bufferedCell.getStyleIndex(), movedEntries);
                }
            }
        }

    }

    /**
     * Linear search for the first slot holding value; -1 when none does.
     */
    private int indexOf(int[] list, int value) {
        for (int i = 0; i < list.length; ++i) if (list[i] == value) return i;

        return -1;
    }

    /**
     * Copies the data of from into to, moves any comment attached to from, and shifts formula
     * references by the distance moved. style is -2 to skip style work, as in moveRows, -1 when no
     * other style applies, or a style index whose partial settings are merged in.
     */
    private void copyCell(CellItem from, CellItem to, int style, HashMap movedEntries) {
        int rowDelta = to.getRow() - from.getRow();
        int columnDelta = to.getColumn() - from.getColumn();
        // A comment keyed by from's cell moves to to's cell. Its shape's top-left anchor shifts by
        // the same deltas, clamped at 0, with placement set to 1 only while the anchor changes,
        // and the comment is added back to the sheet's list.
        if (movedEntries != null) {
            CellComment entry = (CellComment) movedEntries.get(CellItem.makeKey(0, from.getRow(), from.getColumn()));
            if (entry != null) {
                entry.setRow(to.getRow());
                entry.setColumn(to.getColumn());
                ChartObject shape = entry.getShape();
                int placement = shape.getPlacement();
                shape.setPlacement(1);
                int top = shape.getUpperLeftRow();
                int left = shape.getUpperLeftColumn();
                int newTop = top + rowDelta;
                int newLeft = left + columnDelta;
                int clampedTop = newTop < 0 ? 0 : newTop;
                int clampedLeft = newLeft < 0 ? 0 : newLeft;
                shape.setUpperLeftRow(clampedTop);
                shape.setUpperLeftColumn(clampedLeft);
                shape.setPlacement(placement);
                from.sheetData.sheet.getCellComments().add(entry);
            }
        }
        boolean merged = false;
        int oldStyle = 0;
        Style mergedStyle = null;
        // A style of from above 15 is copied into a new full style, or merged in with one flag set
        // when partial; a partial style passed in is then merged into that new style with another
        // flag set.
        if (style > -2) {
            oldStyle = from.getStyleIndex();
            if (oldStyle > 15) {
                merged = true;
                Style cellStyle = this.workbook.sheet.workbook.getStyles().get(oldStyle);
                mergedStyle = this.workbook.sheet.getStyleFactory().createStyle();
                if (cellStyle.isPartial()) StyleMerger.merge(cellStyle, mergedStyle, new StyleFlags(872415168));
                else mergedStyle.copyFrom(cellStyle);
            }

            if (style > 15) {
                Style cellStyle = this.workbook.sheet.workbook.getStyles().get(style);
                if (cellStyle.isPartial()) {
                    if (!merged) {
                        mergedStyle = this.workbook.sheet.getStyleFactory().createStyle();
                        merged = true;
                    }

                    StyleMerger.merge(cellStyle, mergedStyle, new StyleFlags(134217791));
                }
            }
        }

        // The merged style is registered and set on from only for the copy, then from's own index
        // is restored, so the source cell keeps its style.
        if (merged) {
            oldStyle = from.data.styleIndex;
            from.data.styleIndex = this.workbook.sheet.workbook.getStyles().add(mergedStyle);
        }

        to.copyFrom(from.data, 6, false);
        if (merged) from.data.styleIndex = oldStyle;
        // A formula always gets its home cell updated, but its references are shifted only when
        // the cell actually moved.
        if (!from.hasFormula()) return;
        ColorValue formula = from.getFormulaValue();
        formula.row = to.getRow();
        formula.column = to.data.column;
        if (rowDelta == 0 && columnDelta == 0) return;
        // Array formulas shift both the cell's tokens and the array formula's tokens, and move its
        // range along the row delta when that is nonzero, otherwise along the column delta.
        if (from.isArrayFormula()) {
            byte[] tokens;

            tokens = to.getFormulaTokens();
            FormulaShifter.shift(this.workbook.sheet, true, 0, rowDelta, 0, 0, 0, columnDelta, 0, 0, -1, -1, tokens);
            PictureValue arrayFormula = (PictureValue) to.getFormulaValue();
            FormulaShifter.shift(this.workbook.sheet, true, 0, rowDelta, 0, 0, 0, columnDelta, 0, 0, -1, -1, arrayFormula.getTokens());
            boolean adjusted = false;
            CellRange shifted = new CellRange();
            if (rowDelta != 0) {
                boolean[] flags = {adjusted};
                shifted = RangeUtil.shiftRows(arrayFormula.getRange(), 0, (to.getRow() - from.getRow()), flags);
                adjusted = flags[0];
            } else {
                boolean[] flags = {adjusted};
                shifted = RangeUtil.shiftColumns(arrayFormula.getRange(), 0, columnDelta, flags);
                adjusted = flags[0];
            }

            arrayFormula.setRange(shifted);
        }
        else {
            byte[] tokens;
            tokens = to.getFormulaTokens();
            FormulaShifter.shift(this.workbook.sheet, true, 0, rowDelta, 0, 0, 0, columnDelta, 0, 0, -1, -1, tokens);
        }
    }

    /**
     * For each grid row from start to end that has a cell in column, records the row number, its
     * grid index and a copy of the value, then marks that cell with state 1. A value returned in
     * the shared buffer is cloned so that each entry keeps its own copy.
     */
    private void collectMoves(int start, int end, int column, ArrayList list) {
        CfValue buffer = new CfValue();
        int rowIndex = -1;
        int cellIndex = -1;
        IndexIterator rows = this.workbook.getCellGrid().iterate(start, end, false);
        while ((rowIndex = rows.next()) >= 0) {
            CellTableRow rowValues = this.workbook.getCellGrid().get(rowIndex);
            cellIndex = rowValues.indexOfColumn(column);
            if (cellIndex > -1) {
                CfValue value = rowValues.copyValue(cellIndex, buffer, 7);
                if (value == buffer) value = new CfValue(buffer);
                CollectionUtil.add(list, new PendingCopy(rowValues.getRow(), rowIndex, value));
                rowValues.setStateAt(cellIndex, 1);
            }
        }
    }

    /**
     * Saves target's current cells first, because writing the pending ones would overwrite them,
     * then writes each pending value into column target of its own row with style work skipped
     * (-2). The saved cells are returned as the next pending set.
     */
    private ArrayList moveRows(int target, ArrayList pending, int start, int end, HashMap movedEntries) {
        ArrayList next = new ArrayList();
        this.collectMoves(start, end, target, next);
        for (PendingCopy copy : (ArrayList<PendingCopy>) pending) {
            // The grid index recorded at collection time is looked up again from the row number
            // before the row is built.
            copy.index = this.workbook.getCellGrid().indexOf(copy.row, copy.index);
            Row row = new Row(this.workbook, this.workbook.getCellCollection(), this.workbook.getCellGrid().get(copy.index), false);
            this.copyCell(new CellItem(row, -1, copy.value, false), row.createCell(this.workbook.getCellCollection(), target, -1, false, true), -2, movedEntries);
        }

        return next;
    }

    /**
     * Key values where item 0 is a single evaluated cell and items 1 onward come from an array,
     * matching the slots when firstIndex precedes the block; only the array is released.
     */
    private class CompositeFill extends KeyValueSource {
        private final ListItem first;
        private final ValueArray rest;

        CompositeFill(ListItem first, ValueArray rest) {
            this.first = first;
            this.rest = rest;
        }

        @Override
        public Object getValue(int i) {
            return i == 0 ? this.first : this.rest.get(i - 1);
        }

        @Override
        public boolean hasValue(int i) {
            return i == 0 ? !this.first.isEmpty() : !this.rest.get(i - 1).isEmpty();
        }

        @Override
        public void release() {
            this.rest.release(true);
        }
    }

    /**
     * Key values taken one-to-one from an evaluated array.
     */
    private class SingleFill extends KeyValueSource {
        private final ValueArray items;

        SingleFill(ValueArray items) {
            this.items = items;
        }

        @Override
        public Object getValue(int i) {
            return this.items.get(i);
        }

        @Override
        public boolean hasValue(int i) {
            return !this.items.get(i).isEmpty();
        }

        @Override
        public void release() {
            this.items.release(true);
        }
    }

    /**
     * Colours for a key row that has a grid entry: item i reads the cell at column startRow + i. A
     * cell with its own style wins; otherwise a row without a default style asks the style lookup,
     * while a row with one returns -1, which gives the default colour resolved from that row
     * style.
     */
    private class TableFillSource extends FillSource {
        private final StyleIndexSource mapper;
        private final int startRow;
        private final CellTableRow cellValue;
        private final boolean hasValue;

        TableFillSource(StyleTable styles, boolean fontColor, StyleIndexSource mapper, int startRow, CellTableRow rowValues) {
            super(styles, fontColor, resolveColor(styles, Row.getDefaultStyleIndex(rowValues), fontColor));
            this.mapper = mapper;
            this.startRow = startRow;
            this.cellValue = rowValues;
            this.hasValue = Row.getDefaultStyleIndex(rowValues) > -1;
        }

        @Override
        protected int mapIndex(int i) {
            int idx = this.cellValue.indexOfColumn(i + this.startRow);
            if (idx > -1) {
                int label = this.cellValue.styleAt(idx);
                if (label > -1) return label;
            }

            if (!this.hasValue) return this.mapper.getStyleIndex(i + this.startRow);
            return -1;
        }
    }

    /**
     * Colours for a key row with no grid entry: every item asks the style lookup, and style 15's
     * colour is the default.
     */
    private class ConstantFill extends FillSource {
        protected final StyleIndexSource mapper;
        protected final int startRow;

        ConstantFill(StyleTable styles, boolean fontColor, StyleIndexSource mapper, int startRow) {
            super(styles, fontColor, resolveColor(styles, 15, fontColor));
            this.mapper = mapper;
            this.startRow = startRow;
        }

        @Override
        protected int mapIndex(int i) {
            return this.mapper.getStyleIndex(this.startRow + i);
        }
    }

    /**
     * Colours for a key column: item i reads row startRow + i. A missing row gives the default
     * colour from the key column's style, and a cell without its own style falls back to the row's
     * default style index.
     */
    private class ColumnValueFill extends FillSource {
        private final SheetData workbook;
        private final int column;
        private final int startRow;

        ColumnValueFill(SheetData workbook, boolean fontColor, int column, int styleIndex, int startRow) {
            super(workbook.getWorkbook().getStyles(), fontColor, resolveColor(workbook.getWorkbook().getStyles(), styleIndex, fontColor));
            this.workbook = workbook;
            this.column = column;
            this.startRow = startRow;
        }

        @Override
        protected int mapIndex(int i) {
            CellTableRow rowValues = this.workbook.getCellCollection().getCellRowData(i + this.startRow);
            if (rowValues == null) return -1;

            int cellIndex = rowValues.indexOfColumn(this.column);
            if (cellIndex > -1) {
                int styleIndex = rowValues.styleAt(cellIndex);
                if (styleIndex > -1) return styleIndex;
            }

            return Row.getDefaultStyleIndex(rowValues);
        }
    }

    /**
     * Turns a mapped style index into a colour: a negative index gives defaultColor, otherwise the
     * font colour when useColor is set, else the background colour.
     */
    private abstract class FillSource extends KeyValueSource {
        protected final StyleTable styles;
        protected final boolean useColor;
        protected final Color defaultColor;

        FillSource(StyleTable styles, boolean useColor, Color defaultColor) {
            this.styles = styles;
            this.useColor = useColor;
            this.defaultColor = defaultColor;
        }

        protected abstract int mapIndex(int i);

        @Override
        public Object getValue(int i) {
            int idx = this.mapIndex(i);
            if (idx < 0) return this.defaultColor;
            return this.useColor ? DataSorter.resolveStyle(this.styles, idx).getColor() : this.styles.get(idx).getBackgroundColor();
        }
    }

    /**
     * One cell value waiting to be written: its sheet row, the grid index where it was found, and
     * its own copy of the value.
     */
    private class PendingCopy {
        int row;
        int index;
        CfValue value;

        PendingCopy(int row, int index, CfValue value) {
            this.row = row;
            this.index = index;
            this.value = value;
        }
    }
}
