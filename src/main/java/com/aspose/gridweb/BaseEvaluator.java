package com.aspose.gridweb;

/**
 * The base of the evaluators of what-if (data) tables: the computation context, the table range, the input cells
 * (primary: the row input, secondary: the column input) whose values the table's formulas are computed with, and
 * the state of the run over the table's cells. As in the evaluator, a cell's "sheet" is its row and its "index"
 * its column.
 */
public abstract class BaseEvaluator {
    ChartContext context;
    final CellRange range;
    final boolean trackPrimary;
    final boolean trackSecondary;
    /** One formula fills the whole table. */
    final boolean singleFormula;
    /** The table's formula gives the same value in every cell. */
    boolean constantMode;
    boolean nested;
    boolean firstRun = true;
    /** The cells of the table still to compute. */
    int remaining;
    final int baseSheet;
    final int baseIndex;
    int stopSheet = -1;
    int stopIndex = -1;
    /** The addresses of the input cells (row << 32 | column), as the values of a run are kept by. */
    final long primaryKey;
    final long secondaryKey;

    protected BaseEvaluator(CalcContext calcContext, ChartContext chartContext) {
        context = chartContext;
        range = calcContext.range;
        trackPrimary = calcContext.primaryIndex >= 0;
        trackSecondary = calcContext.secondaryIndex >= 0;
        singleFormula = calcContext.singleFormula;
        baseSheet = calcContext.baseSheet;
        baseIndex = calcContext.baseIndex;
        remaining = range == null ? 0 : range.getRowCount() * range.getColumnCount();
        primaryKey = (long) calcContext.primarySheet << 32 | calcContext.primaryIndex & 0xFFFFFFFFL;
        secondaryKey = (long) calcContext.secondarySheet << 32 | calcContext.secondaryIndex & 0xFFFFFFFFL;
    }

    /** Computes a cell of the table. */
    abstract void resolveEntry(ColorValue cell);
}
