package com.aspose.gridweb;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;

/**
 * A pivot table of a sheet as the binary sheet reader reads it: its location, fields by axis, items, formats,
 * conditional formats, options and captions, and the records it keeps raw to write back.
 */
public class SheetPivotTable {
    /** The name of the pivot table and its alternative text. */
    static final class Info {
        String name;
        String alternateName;
    }

    final ItemCollection<SheetPivotTable> owner;
    final Info info = new Info();
    int version;
    boolean layoutRead;
    boolean loaded;
    ArrayList<RawRecord> rawHeaderRecords;
    ArrayList<RawRecord> rawSizeRecords;
    ArrayList<RawRecord> rawAnchorRecords;
    ArrayList<RawRecord> rawLayoutRecords;
    ArrayList<RawRecord> rawExtraRecords;
    // the location: the table's cells, and relative to its first row and column the first header row, data row and data column
    int firstRow;
    int lastRow;
    int firstColumn;
    int lastColumn;
    int headerRow;
    int dataRow;
    int dataColumn;
    int cacheId;
    PivotTable cache;
    PivotViewField dataPositionField;
    ArrayList rowItems;
    ArrayList columnItems;
    final ArrayList<FormatBlock> filters = new ArrayList<FormatBlock>();
    final ArrayList<HyperlinkRef> formats = new ArrayList<HyperlinkRef>();
    boolean printTitles;
    boolean sortAscending;
    int autoFormatId;
    boolean hasStyleName;
    boolean compactLayout;
    boolean outlineLayout;
    boolean compactData;
    boolean outlineData;
    boolean published;
    boolean indentSet;
    boolean levelSet;
    int maxLevel;
    int level;
    boolean pageDownThenOver;
    private final CellList fields = new CellList();
    private final CellList rowFields = new CellList();
    private final CellList columnFields = new CellList();
    private final CellList dataFields = new CellList();
    private final CellList pageFields = new CellList();
    private ChartGroup chartGroup;
    private boolean showDropZones;
    private boolean showHeaders;
    private boolean showRowTotals;
    private boolean showColumnTotals;
    private boolean editable;
    private boolean drillEnabled;
    private boolean applyNumberFormat;
    private boolean applyBorder;
    private boolean applyFont;
    private boolean applyPattern;
    private boolean applyAlignment;
    private boolean applySize;
    private boolean showMissing;
    private boolean showErrors;
    private boolean showCalculatedMembers;
    private int dataLayout;
    private boolean visualTotals;
    private boolean showMultipleLabels;
    private boolean showDataTips;
    private boolean showPropertyTips;
    private boolean pageOverThenDown;
    private boolean subtotalHiddenItems;
    private boolean wizardEnabled;
    private boolean immersive;
    private boolean fieldListVisible;
    private byte indent;
    private Color backgroundColor;
    private String errorCaption;
    private String missingCaption;
    private String dataCaption;
    String grandTotalCaption;
    private String styleName;
    private String rowHeaderCaption;
    private String columnHeaderCaption;
    private boolean autoRefresh;
    private boolean preserveFormatting;
    private boolean useAutoFormat;
    private boolean showDrill;
    private boolean printDrill;
    private boolean showPageHeaders;
    private String pageStyle;
    private String tag;

    SheetPivotTable(ItemCollection<SheetPivotTable> owner) {
        this.owner = owner;
    }

    CellList getFields() {
        return fields;
    }

    CellList getRowFields() {
        return rowFields;
    }

    CellList getColumnFields() {
        return columnFields;
    }

    CellList getDataFields() {
        return dataFields;
    }

    CellList getPageFields() {
        return pageFields;
    }

    /** The field that stands for the data fields on the row or column axis, or null. */
    PivotViewField getDataPositionField() {
        return dataPositionField;
    }

    /** The conditional formats of the pivot table. */
    ChartGroup getChartGroup() {
        // Made on first use; a copy made before then gets null and makes its own, while one made
        // after shares it.
        if (chartGroup == null) {
            chartGroup = new ChartGroup();
        }
        return chartGroup;
    }

    /**
     * A copy of the pivot table for another sheet's list, its location moved by the offsets; the copy shares the
     * cache, the field definitions, the raw records and the formats with this table.
     */
    SheetPivotTable copy(ItemCollection<SheetPivotTable> owner, int rowOffset, int columnOffset, CopyOptions options) {
        SheetPivotTable copy = new SheetPivotTable(owner);
        copy.info.name = info.name;
        copy.info.alternateName = info.alternateName;
        // Only the table's bounds move; headerRow, dataRow and dataColumn are relative to them and
        // are copied as they are.
        copy.firstRow = firstRow + rowOffset;
        copy.lastRow = lastRow + rowOffset;
        copy.firstColumn = firstColumn + columnOffset;
        copy.lastColumn = lastColumn + columnOffset;
        copy.showDropZones = showDropZones;
        copy.showHeaders = showHeaders;
        copy.showRowTotals = showRowTotals;
        copy.showColumnTotals = showColumnTotals;
        copy.editable = editable;
        copy.drillEnabled = drillEnabled;
        copy.applyNumberFormat = applyNumberFormat;
        copy.applyBorder = applyBorder;
        copy.applyFont = applyFont;
        copy.applyPattern = applyPattern;
        copy.applyAlignment = applyAlignment;
        copy.applySize = applySize;
        copy.showMissing = showMissing;
        copy.showErrors = showErrors;
        copy.showCalculatedMembers = showCalculatedMembers;
        copy.dataLayout = dataLayout;
        copy.visualTotals = visualTotals;
        copy.showMultipleLabels = showMultipleLabels;
        copy.showDataTips = showDataTips;
        copy.showPropertyTips = showPropertyTips;
        copy.pageOverThenDown = pageOverThenDown;
        copy.subtotalHiddenItems = subtotalHiddenItems;
        copy.wizardEnabled = wizardEnabled;
        copy.immersive = immersive;
        copy.fieldListVisible = fieldListVisible;
        copy.indent = indent;
        copy.backgroundColor = backgroundColor;
        copy.errorCaption = errorCaption;
        copy.missingCaption = missingCaption;
        copy.dataCaption = dataCaption;
        copy.grandTotalCaption = grandTotalCaption;
        copy.styleName = styleName;
        copy.rowHeaderCaption = rowHeaderCaption;
        copy.columnHeaderCaption = columnHeaderCaption;
        copy.autoRefresh = autoRefresh;
        copy.preserveFormatting = preserveFormatting;
        copy.useAutoFormat = useAutoFormat;
        copy.showDrill = showDrill;
        copy.printDrill = printDrill;
        copy.showPageHeaders = showPageHeaders;
        copy.pageStyle = pageStyle;
        copy.tag = tag;
        copy.version = version;
        copy.layoutRead = layoutRead;
        copy.loaded = loaded;
        copy.headerRow = headerRow;
        copy.dataRow = dataRow;
        copy.dataColumn = dataColumn;
        copy.cacheId = cacheId;
        // The cache is shared, so refreshing either table's cache refreshes both.
        copy.cache = cache;
        copy.dataPositionField = dataPositionField;
        copy.printTitles = printTitles;
        copy.sortAscending = sortAscending;
        copy.autoFormatId = autoFormatId;
        copy.hasStyleName = hasStyleName;
        copy.compactLayout = compactLayout;
        copy.outlineLayout = outlineLayout;
        copy.compactData = compactData;
        copy.outlineData = outlineData;
        copy.published = published;
        copy.indentSet = indentSet;
        copy.levelSet = levelSet;
        copy.maxLevel = maxLevel;
        copy.level = level;
        copy.pageDownThenOver = pageDownThenOver;
        copy.chartGroup = chartGroup;
        // New lists of the same records: adding to the copy's list leaves this table's list alone,
        // but a record changed in place shows in both.
        copy.rawHeaderRecords = copyList(rawHeaderRecords);
        copy.rawSizeRecords = copyList(rawSizeRecords);
        copy.rawAnchorRecords = copyList(rawAnchorRecords);
        copy.rawLayoutRecords = copyList(rawLayoutRecords);
        copy.rawExtraRecords = copyList(rawExtraRecords);
        copy.rowItems = rowItems == null ? null : new ArrayList(rowItems);
        copy.columnItems = columnItems == null ? null : new ArrayList(columnItems);
        // The same filter and format objects, held in new lists.
        copy.filters.addAll(filters);
        copy.formats.addAll(formats);
        // The copy holds the same field objects, so matchItems on either table, which rewrites
        // their items and cache field, changes both.
        copyFields(fields, copy.fields);
        copyFields(rowFields, copy.rowFields);
        copyFields(columnFields, copy.columnFields);
        copyFields(dataFields, copy.dataFields);
        copyFields(pageFields, copy.pageFields);
        return copy;
    }

    private static ArrayList<RawRecord> copyList(ArrayList<RawRecord> list) {
        return list == null ? null : new ArrayList<RawRecord>(list);
    }

    private static void copyFields(CellList source, CellList target) {
        for (int i = 0; i < source.getCount(); i++) {
            target.add(source.get(i));
        }
    }

    /** Drops the computed data of the table's cache, so that the next refresh reads the source again. */
    void clearCache() {
        // Without a cache there is nothing to drop.
        if (cache != null) {
            cache.clearCache();
        }
    }

    /**
     * Reads the table's data again from its source (its cache's source range or external data) and writes the
     * table's body into its sheet's cells at its location, without the records of hidden items.
     */
    void refreshData() {
        if (cache != null) {
            cache.refresh();
            // The table is laid out on every sheet of the cache's workbook whose object list is
            // this table's own list, compared with ==.
            for (Object sheet : cache.parent.sheets) {
                // A refresh that leaves no data cache writes no cells.
                if (cache.dataCache != null && ((Worksheet) sheet).getObjects() == owner) {
                    layOut(((Worksheet) sheet).getCells());
                }
            }
        }
    }

    /**
     * Lays the body out: the items of the row fields down and of the column fields across (the data fields as the
     * field -2), each line's value of its data field summarised over the records of its items, subtotals and grand
     * totals as the fields and the table say, each row field in its own column unless the one before is compact.
     */
    private void layOut(SheetData cells) {
        // Runs first, because the items must point into the refreshed cache before records are
        // matched against them.
        matchItems();
        PivotViewField[] rows = axis(rowFields);
        PivotViewField[] columns = axis(columnFields);
        // each shown record: the position of its item in each field (-1 without items), its values last
        ArrayList<Object[]> records = new ArrayList<>();
        for (Object record : cache.dataCache.records) {
            Object[] values = (Object[]) record;
            // One slot per field for its item position, then the record's own values in the last
            // slot.
            Object[] shown = new Object[fields.getCount() + 1];
            boolean hidden = false;
            for (int f = 0; f < Math.min(fields.getCount(), values.length); f++) {
                FieldItemList items = fields.get(f).getItems();
                int at = items.size() - 1;
                // A record holds a cache item index per field; the search runs from the last item
                // down and gives -1 when no item has it.
                while (at >= 0 && (Integer) values[f] != items.get(at).getIndex()) {
                    at--;
                }
                // A record is dropped when any of its items is hidden, so it counts in no line and
                // no total.
                hidden |= at >= 0 && items.get(at).isHidden();
                shown[f] = at;
            }
            shown[fields.getCount()] = values;
            if (!hidden) {
                records.add(shown);
            }
        }
        ArrayList<int[]> rowLines = lines(rows, true, showRowTotals, records);
        ArrayList<int[]> columnLines = lines(columns, false, showColumnTotals, records);
        int[] labelColumns = new int[rows.length + 1];
        // A compact outline field shares its column with the next level: with row fields A
        // (compact outline) and B (tabular), labelColumns is [0, 0, 1].
        for (int l = 1; l <= rows.length; l++) {
            labelColumns[l] = labelColumns[l - 1] + (rows[l - 1].isCompact() && rows[l - 1].isOutline() ? 0 : 1);
        }
        // The old cells are cleared first, while the bounds are still the old ones.
        cells.deleteRangeContents(firstRow, firstColumn, lastRow, lastColumn);
        // Row 0 holds the captions, then one row per column field: two column fields put the data
        // at row 3.
        dataRow = columns.length + 1;
        // One past the last row field's label column: [0, 0, 1] with two row fields gives 1;
        // without row fields it is 0.
        dataColumn = rows.length == 0 ? 0 : labelColumns[rows.length - 1] + 1;
        // With 3 row lines and dataRow 2, lastRow is firstRow + 4.
        lastRow = firstRow + dataRow + rowLines.size() - 1;
        lastColumn = firstColumn + dataColumn + columnLines.size() - 1;
        // the page looks for a pivot marker in the first cell of each of the table's rows
        for (int r = firstRow; r <= lastRow; r++) {
            cells.getRow(r).getOrCreateCell(firstColumn);
        }
        for (int l = 0; l < rows.length; l++) {
            // The row headers go in the row above the data; compact layout writes the same caption
            // in each row field's label column.
            put(cells, dataRow - 1, labelColumns[l], compactLayout ? (rowHeaderCaption == null ? "Row Labels"
                    : rowHeaderCaption) : name(rows[l]));
        }
        // Compact layout writes at most one caption, over the first data column.
        for (int l = 0; l < (compactLayout ? Math.min(1, columns.length) : columns.length); l++) {
            put(cells, 0, dataColumn + l, compactLayout ? (columnHeaderCaption == null ? "Column Labels"
                    : columnHeaderCaption) : name(columns[l]));
        }
        // A single data field's caption goes in row 0 of the data column when there are no column
        // fields, otherwise in the table's first cell.
        if (dataFields.getCount() == 1) {
            put(cells, 0, columns.length == 0 ? dataColumn : 0, caption(0));
        }
        putLabels(cells, rows, rowLines, labelColumns);
        putLabels(cells, columns, columnLines, null);
        // Runs only with data fields; a line of kind 3 (an item without values) gets no values.
        for (int i = 0; i < rowLines.size() && dataFields.getCount() > 0; i++) {
            for (int j = 0; j < columnLines.size() && rowLines.get(i)[rows.length + 1] != 3; j++) {
                put(cells, dataRow + i, dataColumn + j, summarize(rows, rowLines.get(i), columns, columnLines.get(j),
                        records));
            }
        }
    }

    /**
     * Writes the labels of an axis' lines, an item's where it is new: down the label columns of the rows, or
     * across the header rows below the first for the columns (without label columns).
     */
    private void putLabels(SheetData cells, PivotViewField[] axis, ArrayList<int[]> lines, int[] labelColumns) {
        int n = axis.length;
        for (int i = 0; i < lines.size() && n > 0; i++) {
            int[] line = lines.get(i);
            // Items (kinds 0 and 3) write from level 0, skipping the levels that repeat the line
            // above; totals write only their own level, with the grand total's -1 counted as 0.
            int from = line[n + 1] % 3 == 0 ? 0 : Math.max(line[n], 0);
            while (line[n + 1] % 3 == 0 && i > 0 && from < line[n] && line[from] == lines.get(i - 1)[from]) {
                from++;
            }
            for (int l = from; l <= Math.max(line[n], 0); l++) {
                if (labelColumns != null) {
                    put(cells, dataRow + i, labelColumns[l], label(axis, line, l));
                } else {
                    // Column labels go below the caption row, at row 1 + level.
                    put(cells, 1 + l, dataColumn + i, label(axis, line, l));
                }
            }
        }
    }

    /** The fields of an axis, the field -2 standing for the data fields. */
    private static PivotViewField[] axis(CellList list) {
        PivotViewField[] axis = new PivotViewField[list.getCount()];
        for (int i = 0; i < axis.length; i++) {
            axis[i] = list.get(i);
        }
        return axis;
    }

    /**
     * Points each field at its field of the refreshed cache: its items at the cache items of their values (the
     * items of values gone are dropped), and an item added for each value it lacks, in ascending order.
     */
    private void matchItems() {
        // Fields past the cache's fields are left as they are.
        for (int f = 0; f < fields.getCount() && f < cache.fields.size(); f++) {
            PivotViewField field = fields.get(f);
            PivotField source = (PivotField) cache.fields.get(f);
            boolean[] matched = new boolean[source.items.size()];
            for (Iterator<ArrayFormula> i = field.getItems().iterator(); i.hasNext();) {
                ArrayFormula item = i.next();
                // The old value is read through the old cache field, which is why cacheField is
                // replaced only at the end.
                Object value = field.cacheField == null || item.getIndex() >= field.cacheField.items.size() ? null
                        : ((PivotItem) field.cacheField.items.get(item.getIndex())).value;
                int at = source.items.size() - 1;
                // Values compare as text, ignoring case, so the number 1 matches the text "1"; the
                // search runs from the last cache item and gives -1 when none matches.
                while (at >= 0 && !String.valueOf(value).equalsIgnoreCase(String.valueOf(
                        ((PivotItem) source.items.get(at)).value))) {
                    at--;
                }
                if (at < 0) {
                    // An item whose value is gone from the cache is dropped.
                    i.remove();
                } else {
                    item.setIndex(at);
                    matched[at] = true;
                }
            }
            ArrayList<Object[]> added = new ArrayList<>();
            for (int at = 0; at < matched.length; at++) {
                // New values get items only in fields that are on an axis or already have items.
                if (!matched[at] && ((field.axis & 7) != 0 || !field.getItems().isEmpty())) {
                    added.add(new Object[] { ((PivotItem) source.items.get(at)).value, at });
                }
            }
            // numbers before texts, the blank item last
            added.sort(Comparator.comparing(item -> item[0], Comparator.nullsLast((a, b) ->
                    a instanceof Number && b instanceof Number ? Double.compare(((Number) a).doubleValue(),
                    ((Number) b).doubleValue()) : a instanceof Number ? -1 : b instanceof Number ? 1
                    : String.valueOf(a).compareToIgnoreCase(String.valueOf(b)))));
            // Added in sorted order: 10, 3, "b", "A" and a blank come out as 3, 10, "A", "b",
            // blank.
            for (Object[] value : added) {
                ArrayFormula item = new ArrayFormula(field.getItems());
                item.setIndex((Integer) value[1]);
                field.getItems().add(item);
            }
            // Set last, once the old values are no longer needed.
            field.cacheField = source;
        }
    }

    /**
     * The lines of an axis, each the item position (or data field) per level with -1 for all of a level, then the
     * level of its label and its kind: 0 an item, 1 a subtotal, 2 a grand total, 3 an item without values.
     */
    private ArrayList<int[]> lines(PivotViewField[] axis, boolean rows, boolean grandTotals, ArrayList<Object[]> records) {
        ArrayList<int[]> lines = new ArrayList<>();
        // The key holds an item position per level, then the label level and the kind, as each
        // line does.
        int[] key = new int[axis.length + 2];
        Arrays.fill(key, -1);
        if (axis.length == 0) {
            // An axis without fields still gets one line over all records, so the table has one
            // row or column of values.
            lines.add(line(key, -1, 0));
        } else {
            addLines(lines, axis, key, 0, rows, records);
        }
        // Grand totals are added once, and only when the axis has a field besides the data field;
        // there is one per data field when the data field is on the axis.
        for (PivotViewField field : axis) {
            if (grandTotals && field.index >= 0) {
                addTotals(lines, axis, key, -1, 2);
                break;
            }
        }
        return lines;
    }

    /** Adds the lines of the items of a level (that hold shown records) under the items the key holds above it. */
    private void addLines(ArrayList<int[]> lines, PivotViewField[] axis, int[] key, int level, boolean rows,
            ArrayList<Object[]> records) {
        PivotViewField field = axis[level];
        boolean last = level == axis.length - 1;
        // The data field level runs over the data fields; other levels run over the field's items.
        for (int item = 0; item < (field.index < 0 ? dataFields.getCount() : field.getItems().size()); item++) {
            key[level] = item;
            // The data field level holds every record; an item holds when any shown record matches
            // the key, and the scan stops at the first match.
            boolean held = field.index < 0;
            for (int r = 0; r < records.size() && !held; r++) {
                held = matches(records.get(r), axis, key);
            }
            if (held) {
                // outline and compact rows show an item on its own line, with its subtotal on it when on top
                boolean header = !last && rows && (field.isOutline() || field.isCompact());
                boolean top = header && field.isSubtotalTop() && field.hasSubtotals();
                if (last || header) {
                    // Kind 0 marks a line that takes values (the last level, or a header with its
                    // subtotal on top); kind 3 marks a header without them.
                    lines.add(line(key, level, last || top ? 0 : 3));
                }
                if (!last) {
                    addLines(lines, axis, key, level + 1, rows, records);
                    if (field.hasSubtotals() && !top) {
                        addTotals(lines, axis, key, level, 1);
                    }
                }
            }
        }
        // Reset so the lines of the level above see all items at this level.
        key[level] = -1;
    }

    /** Adds a total line of the level's item, one for each data field when they are a level below it. */
    private void addTotals(ArrayList<int[]> lines, PivotViewField[] axis, int[] key, int level, int kind) {
        // With the data field below the level, there is one total per data field: two data fields
        // give two total lines.
        for (int l = level + 1; l < axis.length; l++) {
            if (axis[l].index < 0) {
                for (int d = 0; d < dataFields.getCount(); d++) {
                    key[l] = d;
                    lines.add(line(key, level, kind));
                }
                key[l] = -1;
                return;
            }
        }
        lines.add(line(key, level, kind));
    }

    private static int[] line(int[] key, int level, int kind) {
        // A copy, so later changes to the key leave the lines already added as they are.
        int[] line = key.clone();
        line[key.length - 2] = level;
        line[key.length - 1] = kind;
        return line;
    }

    /** Whether a shown record holds the items of the key. */
    private static boolean matches(Object[] record, PivotViewField[] axis, int[] key) {
        for (int l = 0; l < axis.length; l++) {
            // A key of -1 and the data field level match every record.
            if (axis[l].index >= 0 && key[l] >= 0 && key[l] != (Integer) record[axis[l].index]) {
                return false;
            }
        }
        return true;
    }

    /** The text of a line's level: its item, the item's subtotal, the grand total, or a data field's caption. */
    private Object label(PivotViewField[] axis, int[] line, int level) {
        int kind = line[axis.length + 1];
        if (kind == 2) {
            int data = -1;
            // The last data field level on the line decides which caption the grand total names.
            for (int l = 0; l < axis.length; l++) {
                data = axis[l].index < 0 ? line[l] : data;
            }
            // A grand total per data field reads "Total " followed by its caption.
            return data >= 0 ? "Total " + caption(data) : grandTotalCaption == null ? "Grand Total" : grandTotalCaption;
        }
        if (axis[level].index < 0) {
            return caption(line[level]);
        }
        ArrayFormula item = axis[level].getItems().get(line[level]);
        Object value = ((PivotItem) axis[level].cacheField.items.get(item.getIndex())).value;
        if (kind == 1) {
            // A subtotal reads its item's text followed by " Total".
            return item.getText() + " Total";
        }
        // An item without a name of its own keeps a number as a number, so the cell gets a numeric
        // value.
        return item.name == null && value instanceof Number ? value : item.getText();
    }

    private String caption(int data) {
        PivotViewField field = dataFields.get(data);
        // The data field's own name, or else its base field's cache name.
        return field.dataInfo != null && field.dataInfo.name != null ? field.dataInfo.name : name(field.baseField);
    }

    private String name(PivotViewField field) {
        // The data field -2 is named "Values" unless a data caption is set.
        return field.index < 0 ? (dataCaption == null ? "Values" : dataCaption) : field.cacheField.name;
    }

    /**
     * The value of the data field of a row and column line (its first when neither holds one) summarised by its
     * function over the shown records of both lines' items, or null when no record holds them.
     */
    private Double summarize(PivotViewField[] rows, int[] row, PivotViewField[] columns, int[] column, ArrayList<Object[]> records) {
        int data = 0;
        // The last data field level with a position on either line picks the data field; it is 0
        // when neither line has one.
        for (int l = 0; l < rows.length + columns.length; l++) {
            PivotViewField field = l < rows.length ? rows[l] : columns[l - rows.length];
            int at = l < rows.length ? row[l] : column[l - rows.length];
            data = field.index < 0 && at >= 0 ? at : data;
        }
        PivotViewField field = dataFields.get(data);
        int function = field.dataInfo == null ? 0 : field.dataInfo.function;
        PivotField source = (PivotField) cache.fields.get(field.baseField.index);
        int count = 0;
        int numbers = 0;
        double sum = 0;
        double product = 1;
        double max = Double.NEGATIVE_INFINITY;
        double min = Double.POSITIVE_INFINITY;
        for (Object[] record : records) {
            if (matches(record, rows, row) && matches(record, columns, column)) {
                // The record's own value for the base field, read through the cache item it
                // indexes.
                Object value = ((PivotItem) source.items.get((Integer) ((Object[]) record[fields.getCount()])[
                        field.baseField.index])).value;
                // Texts count too: 2, 4 and "x" give a count of 3, an average of 3 and a sum of 6.
                count += value == null ? 0 : 1;
                if (value instanceof Number) {
                    double number = ((Number) value).doubleValue();
                    numbers++;
                    sum += number;
                    product *= number;
                    max = Math.max(max, number);
                    min = Math.min(min, number);
                }
            }
        }
        // No record, or only blanks, gives null.
        if (count == 0) {
            return null;
        }
        // the functions of SXDI: sum, count, average, max, min, product
        switch (function) {
            case 1:
                return (double) count;
            case 2:
                return sum / numbers;
            case 3:
                // Max, min and product give 0 when only texts were found.
                return numbers == 0 ? 0 : max;
            case 4:
                return numbers == 0 ? 0 : min;
            case 5:
                return numbers == 0 ? 0 : product;
            // Sum is used for function 0 and for any other code.
            default:
                return sum;
        }
    }

    /** Puts a value into the cell at a row and a column of the table. */
    private void put(SheetData cells, int row, int column, Object value) {
        // Row and column are relative to the table's first cell.
        cells.getRow(firstRow + row).getOrCreateCell(firstColumn + column).setRawValue(value);
    }

    /** The cells of the table. */
    CellArea getArea() {
        return range(firstRow, lastRow, firstColumn, lastColumn);
    }

    CellArea getRange() {
        return getArea();
    }

    /** The rows the table takes, with its page fields above it. */
    CellArea getRowArea() {
        CellArea page = getPageRange();
        // The page range is used only when there are page fields.
        return range(pageFields.getCount() > 0 ? page.firstRow : firstRow, lastRow, firstColumn, lastColumn);
    }

    /**
     * The row fields: the rows from the first data row (their buttons in the row above it) down to the end of the
     * table and a column each from the first.
     */
    CellArea getRowRange() {
        // At least one column, even without row fields.
        int count = Math.max(1, rowFields.getCount());
        return range(firstRow + dataRow, lastRow, firstColumn, firstColumn + count - 1);
    }

    /** The column fields: the first row of the table, a column each from the first data column. */
    CellArea getColumnRange() {
        int count = Math.max(1, columnFields.getCount());
        return range(firstRow, firstRow, firstColumn + dataColumn, firstColumn + dataColumn + count - 1);
    }

    /** The page fields: a row each above the table, with a blank row between, in a label and a value column. */
    CellArea getPageRange() {
        int count = pageFields.getCount();
        // Two page fields with firstRow 10 take rows 7 and 8, leaving row 9 blank.
        return range(firstRow - count - 1, firstRow - 2, firstColumn, firstColumn + 1);
    }

    private static CellArea range(int firstRow, int lastRow, int firstColumn, int lastColumn) {
        CellArea range = new CellArea();
        range.firstRow = firstRow;
        range.lastRow = lastRow;
        range.firstColumn = firstColumn;
        range.lastColumn = lastColumn;
        return range;
    }

    void setShowDropZones(boolean value) {
        showDropZones = value;
    }

    void setShowHeaders(boolean value) {
        showHeaders = value;
    }

    void setShowRowTotals(boolean value) {
        showRowTotals = value;
    }

    void setShowColumnTotals(boolean value) {
        showColumnTotals = value;
    }

    void setEditable(boolean value) {
        editable = value;
    }

    void setDrillEnabled(boolean value) {
        drillEnabled = value;
    }

    void setApplyNumberFormat(boolean value) {
        applyNumberFormat = value;
    }

    void setApplyBorder(boolean value) {
        applyBorder = value;
    }

    void setApplyFont(boolean value) {
        applyFont = value;
    }

    void setApplyPattern(boolean value) {
        applyPattern = value;
    }

    void setApplyAlignment(boolean value) {
        applyAlignment = value;
    }

    void setApplySize(boolean value) {
        applySize = value;
    }

    void setShowMissing(boolean value) {
        showMissing = value;
    }

    void setShowErrors(boolean value) {
        showErrors = value;
    }

    void setShowCalculatedMembers(boolean value) {
        showCalculatedMembers = value;
    }

    /** Where the data fields go: 0 on rows, 1 on columns. */
    void setDataLayout(int value) {
        dataLayout = value;
    }

    void setVisualTotals(boolean value) {
        visualTotals = value;
    }

    void setShowMultipleLabels(boolean value) {
        showMultipleLabels = value;
    }

    void setShowDataTips(boolean value) {
        showDataTips = value;
    }

    void setShowPropertyTips(boolean value) {
        showPropertyTips = value;
    }

    void setPageOverThenDown(boolean value) {
        pageOverThenDown = value;
    }

    void setSubtotalHiddenItems(boolean value) {
        subtotalHiddenItems = value;
    }

    void setWizardEnabled(boolean value) {
        wizardEnabled = value;
    }

    void setImmersive(boolean value) {
        immersive = value;
    }

    void setFieldListVisible(boolean value) {
        fieldListVisible = value;
    }

    void setIndent(byte value) {
        indent = value;
    }

    void setBackgroundColor(Color value) {
        backgroundColor = value;
    }

    void setErrorCaption(String value) {
        errorCaption = value;
    }

    void setMissingCaption(String value) {
        missingCaption = value;
    }

    void setDataCaption(String value) {
        dataCaption = value;
    }

    void setStyleName(String value) {
        styleName = value;
    }

    void setRowHeaderCaption(String value) {
        rowHeaderCaption = value;
    }

    void setColumnHeaderCaption(String value) {
        columnHeaderCaption = value;
    }

    void setAutoRefresh(boolean value) {
        autoRefresh = value;
    }

    void setPreserveFormatting(boolean value) {
        preserveFormatting = value;
    }

    void setUseAutoFormat(boolean value) {
        useAutoFormat = value;
    }

    void setShowDrill(boolean value) {
        showDrill = value;
    }

    void setPrintDrill(boolean value) {
        printDrill = value;
    }

    void setShowPageHeaders(boolean value) {
        showPageHeaders = value;
    }

    void setPageStyle(String value) {
        pageStyle = value;
    }

    void setTag(String value) {
        tag = value;
    }

    /** Computes the table's data from its cache before the sheet is written, once. */
    void load() {
        refreshData();
        // Set only after refreshData returns; an exception there leaves it false.
        loaded = true;
    }
}
