package com.aspose.gridweb;

import java.util.ArrayList;

/**
 * A pivot table of a sheet as the binary sheet reader reads it: its location, fields by axis, items, formats,
 * conditional formats, options and captions, and the records it keeps raw to write back.
 */
public class ObjectRecord {
    /** The name of the pivot table and its alternative text. */
    static final class Info {
        String name;
        String alternateName;
    }

    final ItemCollection<ObjectRecord> owner;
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
    Cell2 dataPositionField;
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

    ObjectRecord(ItemCollection<ObjectRecord> owner) {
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
    Cell2 getDataPositionField() {
        return dataPositionField;
    }

    /** The conditional formats of the pivot table. */
    ChartGroup getChartGroup() {
        if (chartGroup == null) {
            chartGroup = new ChartGroup();
        }
        return chartGroup;
    }

    /**
     * A copy of the pivot table for another sheet's list, its location moved by the offsets; the copy shares the
     * cache, the field definitions, the raw records and the formats with this table.
     */
    ObjectRecord copy(ItemCollection<ObjectRecord> owner, int rowOffset, int columnOffset, CopyOptions options) {
        ObjectRecord copy = new ObjectRecord(owner);
        copy.info.name = info.name;
        copy.info.alternateName = info.alternateName;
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
        copy.rawHeaderRecords = copyList(rawHeaderRecords);
        copy.rawSizeRecords = copyList(rawSizeRecords);
        copy.rawAnchorRecords = copyList(rawAnchorRecords);
        copy.rawLayoutRecords = copyList(rawLayoutRecords);
        copy.rawExtraRecords = copyList(rawExtraRecords);
        copy.rowItems = rowItems == null ? null : new ArrayList(rowItems);
        copy.columnItems = columnItems == null ? null : new ArrayList(columnItems);
        copy.filters.addAll(filters);
        copy.formats.addAll(formats);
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
        if (cache != null) {
            cache.clearCache();
        }
    }

    /** Reads the table's data again from its source (its cache's source range or external data). */
    void refreshData() {
        if (cache != null) {
            cache.refresh();
        }
    }

    /** The cells of the table. */
    CellRange2 getArea() {
        return range(firstRow, lastRow, firstColumn, lastColumn);
    }

    CellRange2 getRange() {
        return getArea();
    }

    /** The rows the table takes, with its page fields above it. */
    CellRange2 getRowArea() {
        CellRange2 page = getPageRange();
        return range(pageFields.getCount() > 0 ? page.firstRow : firstRow, lastRow, firstColumn, lastColumn);
    }

    /** The row fields: their header row, the rows down to the end of the table and a column each from the first. */
    CellRange2 getRowRange() {
        int count = Math.max(1, rowFields.getCount());
        return range(firstRow + headerRow, lastRow, firstColumn, firstColumn + count - 1);
    }

    /** The column fields: the first row of the table, a column each from the first data column. */
    CellRange2 getColumnRange() {
        int count = Math.max(1, columnFields.getCount());
        return range(firstRow, firstRow, firstColumn + dataColumn, firstColumn + dataColumn + count - 1);
    }

    /** The page fields: a row each above the table, with a blank row between, in a label and a value column. */
    CellRange2 getPageRange() {
        int count = pageFields.getCount();
        return range(firstRow - count - 1, firstRow - 2, firstColumn, firstColumn + 1);
    }

    private static CellRange2 range(int firstRow, int lastRow, int firstColumn, int lastColumn) {
        CellRange2 range = new CellRange2();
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
        loaded = true;
    }
}
