package com.aspose.gridweb;

/**
 * Consolidation ranges a pivot table reads its records from (each range: row captions in the first column, column
 * captions in the first row, values inside), with the page fields that tell the ranges apart.
 */
public class ExternalDataSource extends PivotDataSource {
    /** A consolidation range and its item in each page field (-1: the blank item). */
    static final class Range {
        CellRangeSource source;
        int[] pageItemIndexes;
    }

    private final DataSourceOptions options;
    private final boolean autoPageFields;
    Range[] ranges = new Range[0];
    /** The items of each page field. */
    Object[][] pageItems;

    public ExternalDataSource(ExternNameWriter owner, String[] sourceData, DataSourceOptions options, boolean autoPageFields) {
        super(owner);
        this.options = options;
        this.autoPageFields = autoPageFields;
    }

    @Override
    byte getSourceType() {
        return 4;
    }

    /**
     * Reads the ranges; with automatic page fields one page field names the ranges Item1, Item2...; else the
     * options give the page items of each range.
     */
    void parse(String[] data, FormulaParser parser) {
        int count = data == null ? 0 : data.length;
        ranges = new Range[count];
        for (int i = 0; i < count; i++) {
            ranges[i] = new Range();
            ranges[i].source = new CellRangeSource(owner);
            ranges[i].source.parse(new String[] {data[i]}, parser);
        }
        String[][] captions = options == null ? null : options.pageItemCaptions;
        if (autoPageFields && count > 1) {
            pageItems = new Object[1][count];
            for (int i = 0; i < count; i++) {
                pageItems[0][i] = "Item" + (i + 1);
                ranges[i].pageItemIndexes = new int[] {i};
            }
        } else if (captions != null) {
            pageItems = new Object[captions.length][];
            for (int page = 0; page < captions.length; page++) {
                pageItems[page] = captions[page].clone();
            }
            for (int i = 0; i < count; i++) {
                ranges[i].pageItemIndexes = new int[captions.length];
                for (int page = 0; page < captions.length; page++) {
                    ranges[i].pageItemIndexes[page] = i < captions[page].length ? i : -1;
                }
            }
        } else {
            pageItems = null;
        }
    }

    void load() {
        for (Range range : ranges) {
            range.source.load();
        }
    }

    @Override
    boolean isValid() {
        if (ranges.length == 0) {
            return false;
        }
        for (Range range : ranges) {
            if (!range.source.isValid()) {
                return false;
            }
        }
        return true;
    }

    @Override
    String[] getSourceData(FormulaTextWriter writer) {
        String[] texts = new String[ranges.length];
        for (int i = 0; i < ranges.length; i++) {
            String[] one = ranges[i].source.getSourceData(writer);
            texts[i] = one == null ? null : one[0];
        }
        return texts;
    }

    @Override
    void copyFrom(PivotDataSource source, CopyOptions copyOptions) {
        ExternalDataSource other = (ExternalDataSource) source;
        ranges = new Range[other.ranges.length];
        for (int i = 0; i < ranges.length; i++) {
            ranges[i] = new Range();
            ranges[i].source = new CellRangeSource(owner);
            ranges[i].source.copyFrom(other.ranges[i].source, copyOptions);
            ranges[i].pageItemIndexes = other.ranges[i].pageItemIndexes == null ? null
                : other.ranges[i].pageItemIndexes.clone();
        }
        pageItems = other.pageItems == null ? null : other.pageItems.clone();
    }

    @Override
    void onCellsInserted(int start, int count, SheetContext sheet) {
        for (Range range : ranges) {
            range.source.onCellsInserted(start, count, sheet);
        }
    }

    @Override
    void onCellsDeleted(int start, int count, SheetContext sheet) {
        for (Range range : ranges) {
            range.source.onCellsDeleted(start, count, sheet);
        }
    }
}
