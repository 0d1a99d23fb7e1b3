package com.aspose.gridweb;

/**
 * The pivot tables of a grid worksheet, over the worksheet's.
 */
public class GridPivotTableCollection {
    final PivotWorkbook pivotTables;

    GridPivotTableCollection(PivotWorkbook pivotTables) {
        this.pivotTables = pivotTables;
    }

    public int getCount() {
        return pivotTables.getCount();
    }

    public SheetPivotTable get(int index) {
        // Returns the worksheet's pivot table type directly rather than wrapping it.
        return pivotTables.get(index);
    }
}
