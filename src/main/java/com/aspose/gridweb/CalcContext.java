package com.aspose.gridweb;

/**
 * The what-if table being computed: its range, its first cell (sheet and cell key), whether one formula fills it,
 * and its input cells (the row input as primary, the column input as secondary; index -1 when there is none).
 */
public class CalcContext {
    /** The number of cells of a row of the table, as slots of values. */
    static final class Layout {
        private final int maxIndex;

        Layout(int maxIndex) {
            this.maxIndex = maxIndex;
        }

        int getMaxIndex() {
            return maxIndex;
        }
    }

    CellRange range;
    int baseSheet;
    int baseIndex;
    boolean singleFormula;
    int primarySheet;
    int primaryIndex = -1;
    int secondarySheet;
    int secondaryIndex = -1;

    /** The slots of a row of the table: its cells' keys from the first one on. */
    Layout getLayout() {
        return new Layout(range == null ? 0 : range.getColumnCount() - 1);
    }
}
