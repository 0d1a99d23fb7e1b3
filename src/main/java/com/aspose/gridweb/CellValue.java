package com.aspose.gridweb;

/**
 * The page item of a pivot field on the page axis: the field's index, the item it shows, its OLAP hierarchy
 * level, name and caption.
 */
public class CellValue {
    /**
     * The field is fixed at construction; the other members are filled in later.
     */
    final PivotViewField field;
    short fieldIndex;
    Object item;
    int hierarchyLevel;
    String name;
    String caption;

    public CellValue(PivotViewField field) {
        this.field = field;
    }
}
