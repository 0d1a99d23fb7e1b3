package com.aspose.gridweb;

/**
 * The data source of a pivot table: a range of cells (type 1) or consolidation ranges (type 4).
 */
public abstract class PivotDataSource {
    final ExternNameWriter owner;

    protected PivotDataSource(ExternNameWriter owner) {
        this.owner = owner;
    }

    /** A data source of the type for the pivot table. */
    static PivotDataSource create(ExternNameWriter owner, byte type) {
        switch (type) {
            case 1:
                return new CellRangeSource(owner);
            case 4:
                return new ExternalDataSource(owner, null, null, false);
            default:
                throw new IllegalArgumentException("Unsupported PivotTable source type.");
        }
    }

    abstract byte getSourceType();

    abstract boolean isValid();

    /** The ranges of the source as formula texts. */
    abstract String[] getSourceData(FormulaTextWriter writer);

    abstract void copyFrom(PivotDataSource source, CopyOptions options);

    /** Follows count rows inserted at start on the sheet. */
    abstract void onCellsInserted(int start, int count, SheetContext sheet);

    abstract void onCellsDeleted(int start, int count, SheetContext sheet);
}
