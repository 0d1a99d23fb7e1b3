package com.aspose.gridweb;

import java.util.ArrayList;

/**
 * The base of a pivot table (the workbook keeps its pivot tables with its external names): the data source and
 * cache, the fields and their items, the calculated items, the layout options and captions, and the operations each
 * kind of pivot table carries out (refresh, field captions, re-indexing after a refresh, filters).
 */
public abstract class ExternNameWriter {
    PivotWorkbook parent;
    PivotDataSource dataSource;
    PivotDataCache dataCache;
    ArrayList fields;
    /** The fields before the last refresh, to carry groups and settings over. */
    ArrayList previousFields;
    PivotDataFieldList calculatedItems;
    PivotStyle style;
    /** The field whose items a pivot formula refers to. */
    PivotField referenceField;

    int flags;
    int cacheId;
    String tableName;
    String dataCaption;
    String refreshedBy;
    String errorCaption;
    String nullCaption;
    String tableStyle;
    int rowOptions;
    int columnOptions;
    int pageOptions;
    int displayOptions;
    int printOptions;
    int formatOptions;
    int dataOptions;
    int versionInfo;
    int autoFormatId;
    boolean fieldsChanged;
    boolean truncateLongText;
    DateTime refreshDate;
    double refreshDateValue;
    /** The records stored in the file, kept until the first refresh. */
    ArrayList storedRecords;
    int storedRecordCount;
    byte[] extensionData;
    ArrayList formatList;
    ArrayList conditionalFormats;

    abstract void copyFrom(ExternNameWriter source, CopyOptions options);

    abstract int resolveFieldReference(String name);

    abstract void onCellsInserted(int start, int count, SheetContext sheet);

    abstract void onCellsDeleted(int start, int count, SheetContext sheet);

    abstract int getIndex();

    abstract byte getSourceType();

    abstract int getItemCount();

    abstract boolean isSourceValid();

    abstract String[] getSourceData(FormulaTextWriter writer);

    abstract String getFieldCaption(int position);

    abstract void appendFieldCaption(StringBuilder builder, int position);

    abstract int countVisibleFields();

    abstract void refresh();

    abstract void collectDerivedFields(ArrayList list);

    abstract void reindexFieldItems();

    abstract void remapItemIndexes();

    abstract Object convertValue(Object value, PivotField field, boolean[] isText, boolean[] isDate);

    abstract boolean isCompact();

    abstract void setCompact(boolean value);

    abstract void setFlag(boolean value, int flag);

    abstract boolean hasFlag(int flag);

    abstract boolean isReferencedByOtherShape(Shape shape);

    abstract void applyCellFilter(FilterCriteria criteria);

    public abstract void release();

    PivotDataCache getDataCache() {
        return dataCache;
    }

    /** Drops the records read from the source, so that the next refresh reads the source again. */
    void clearCache() {
        dataCache = null;
    }

    /** Makes the data source known to the workbook, which tells it of cells inserted and deleted. */
    void registerSource(PivotDataSource source) {
        if (parent != null) {
            parent.sources.add(source);
        }
    }

    /** The position of a field among the fields of the reference field (a pivot formula names it), or -1. */
    int indexOf(String name) {
        return fields == null || fields.isEmpty() ? -1 : resolveFieldReference(name);
    }

    /** Appends the caption of the field at the position of the reference field. */
    void appendItem(StringBuilder builder, int position) {
        appendFieldCaption(builder, position);
    }

    /** Lets the visitor convert the formulas of the calculated fields and items. */
    void accept(RecordVisitor visitor) {
        for (int i = 0; fields != null && i < fields.size() && !visitor.isDone(); i++) {
            PivotField field = (PivotField) fields.get(i);
            if (field.formula != null && visitor.update(field.formula, 0, -1)) {
                field.formula = visitor.getData();
            }
        }
        for (int i = 0; calculatedItems != null && i < calculatedItems.getCount() && !visitor.isDone(); i++) {
            CalculatedItemResolver item = calculatedItems.get(i);
            if (item.formula != null && visitor.update(item.formula, 0, -1)) {
                item.formula = visitor.getData();
            }
        }
    }
}
