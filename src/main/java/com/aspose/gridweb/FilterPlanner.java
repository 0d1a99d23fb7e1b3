/*
 * Builds a lookup index over a range and answers first-match, last-match, bound and match-set
 * queries from it. plan scans the range once and files each cell in one of three places: sorted
 * tables of whole numbers, other numbers or upper-cased texts; per-kind lists for errors, empties
 * and booleans; or runs of cells equal to the fill value. Repeated values share lists named by
 * negative positions. MatchedSegment snapshots this state per segment, CompositeSegment joins
 * parts when cell counts would overflow an int, and SingleNodeSegment covers one-value stretches.
 * Queries feed the lists to an IndexCursor, which keeps the best position in a window, or to an
 * IntListBuilder, which gathers all matches.
 */
package com.aspose.gridweb;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Holds the scan state of one plan call: the value tables, the per-kind lists and the shared lists
 * for repeated values. buildPlan fills it cell by cell, and each MatchedSegment built along the
 * way copies or takes over what has been collected for its segment.
 */
class FilterPlanner {
    /**
     * Distinct whole number values of the current segment, sorted, with the position of their first cell or a
     * negative reference into segmentBuckets.
     */
    int runCount = 0;
    /**
     * Sorted ascending over its first runCount entries and searched with Arrays.binarySearch
     * bounded by runCount, so unused slots past the count never disturb the search.
     */
    int[] runValues;
    /**
     * Parallel to runValues. A non-negative entry is the segment offset of the only cell seen with
     * that value. After a second occurrence it becomes -k, meaning segmentBuckets[k - 1] lists
     * every offset of the value, so -1 names list 0.
     */
    int[] runPositions;

    /**
     * Table for numbers that are not whole, kept like the whole number table. A new value that
     * NumberComparer.areEqual matches to a sorted neighbour reuses that neighbour's entry rather
     * than adding a near-duplicate.
     */
    int doubleCount = 0;
    double[] doubleValues;
    int[] doublePositions;

    /**
     * Table for cells kept as text. Texts are stored upper-cased, so values that differ only in
     * letter case share one entry and one position list.
     */
    int stringCount = 0;
    String[] stringValues;
    int[] stringPositions;

    /**
     * Position lists by kind.
     * <p>
     * Slots 0-6 hold error values, slots 7 and 8 the starts and ends of the runs of cells equal to the filter node,
     * slot 9 empty cells, slot 10 TRUE values and slot 11 FALSE values. Item 0 of a list (of slot 8 for the runs)
     * holds its count.
     */
    int[][] bucketPositions;

    /**
     * Value resolved from the filter node of the source range; cells equal to it are collected as runs.
     */
    LookupValue nodeFilter = null;

    /**
     * Set when the filter value is a whole number.
     */
    boolean exactMatch;

    /**
     * Number of cells left in the current segment.
     */
    int remaining;

    /**
     * Position lists of values found more than once, referred to by negative positions.
     */
    int[][] segmentBuckets;

    /**
     * Number of used entries in segmentBuckets.
     */
    int segmentCount;

    /**
     * Creates the lookup plan for the source <c>range</c>.
     *
     * @return the plan, or null when the range cannot be indexed
     */
    static IndexSegment plan(LookupArea range, LookupContext context, int row, int col, FilterRangeData filterRange, boolean bMax) {
        // Each call gets its own planner because the scan keeps its tables and counters in
        // instance fields, and the MatchedSegment constructor reads and partly clears them.
        FilterPlanner builder = new FilterPlanner();

        return builder.buildPlan(range, context, row, col, filterRange, bMax);
    }

    /**
     * Scans the range once and returns the plan. The result is null when a cell evaluation throws
     * LookupEvaluationException, or when the fill value could not be evaluated but some cell would
     * have to take it. Offsets are positions inside the current segment, row times width plus
     * column, and each visited cell ends up in at most one table, list or run.
     */
    private IndexSegment buildPlan(LookupArea range, LookupContext context, int row, int col, FilterRangeData filterRange, boolean bMax) {
        // resolveNode gives null when evaluating the fill value throws; noFilter then records that
        // no cell may be left to the fill value.
        nodeFilter = resolveNode(range.fillValue(), context);
        // These flags record where a cell equal to the filter value would otherwise be filed, so
        // the scan can send such cells to the runs: exactMatch for whole numbers, extraScan for
        // fractions and filterIsText for texts. filterConverted marks a text filter that reads as
        // a number.
        exactMatch = false;
        boolean filterConverted = false;
        boolean filterIsText = false;
        boolean extraScan = false;
        // Both branches below call moveNext once before the loop, so the do-while starts on the
        // first visited cell and only advances at its end.
        range.startIteration();
        boolean noFilter;
        if (nodeFilter == null) {
            // Without a fill value the plan needs at least one visited cell, and the first one
            // must lie in row 0.
            if (!range.moveNext() || range.currentRow() > 0) {
                return null;
            }
            noFilter = true;
        } else {
            noFilter = false;
            // text filter values are also tried as numbers
            if (nodeFilter.isText()) {
                // When bMax is set a text filter stays text; filterConverted only records that it
                // also reads as a number, which selects kind 2 wherever segmentKind is applied to
                // it.
                if (bMax) {
                    filterIsText = true;
                    if (TextNumberReader.read(((LookupText) nodeFilter).value(), context) != null) {
                        filterConverted = true;
                    }
                } else {
                    // Without bMax a text filter that TextNumberReader reads as a number is
                    // replaced by that number, so numeric-looking text is compared with numeric
                    // cells; any other text stays a text filter.
                    LookupNumber number = TextNumberReader.read(((LookupText) nodeFilter).value(), context);
                    if (number == null) {
                        filterIsText = true;
                    } else {
                        filterConverted = true;
                        nodeFilter = number;
                    }
                }
            }

            // prefer whole numbers, they are searched in the integer buckets
            if (nodeFilter.isNumber()) {
                double value = ((LookupNumber) nodeFilter).value();
                // The cast truncates toward zero, so a value that fails against the truncated
                // number is tried once more against the next one. A filter of 2.5 fails both tests
                // and sets extraScan, which makes number cells be compared with areEqual instead
                // of by whole value.
                int intValue = (int) value;
                if (NumberComparer.areEqual(value, (double) intValue)) {
                    nodeFilter = new LookupNumber(intValue);
                    // exactMatch is set only when the truncated value matches; a value accepted by
                    // the second test is stored as a whole number but leaves exactMatch false.
                    exactMatch = true;
                } else {
                    intValue++;
                    if (NumberComparer.areEqual(value, (double) intValue)) {
                        nodeFilter = new LookupNumber(intValue);
                    } else {
                        extraScan = true;
                    }
                }
            }

            // No cell is visited at all, so every cell holds the fill value and one
            // SingleNodeSegment covers all rows. Its kind follows the segmentKind rule: 1 or 2
            // when the filter was read as a number, 3 otherwise.
            if (!range.moveNext()) {
                if (filterConverted) {
                    return new SingleNodeSegment(nodeFilter, range.rowCount(), row, col, filterRange, bMax ? 2 : 1);
                }
                return new SingleNodeSegment(nodeFilter, range.rowCount(), row, col, filterRange, 3);
            }
        }

        int width = range.columnCount();
        ArrayList<IndexSegment> segments = null;
        int segmentSize;
        boolean noSegment;
        int segmentCells;
        // A single row or column is indexed as one piece. For a wider range segmentSize is the
        // most rows whose cell count still fits in an int: width 1000 gives 2147483 rows and
        // 2147483000 cells, and only a range with more rows is split into parts.
        if (!range.isSingleRow() && !range.isSingleColumn()) {
            // split the range when its cell count does not fit into an int
            segmentSize = Integer.MAX_VALUE / width;
            if (segmentSize < range.rowCount()) {
                noSegment = false;
                segments = new ArrayList<>(3);
            } else {
                noSegment = true;
                segmentSize = range.rowCount();
            }
            // segmentCells is the cell count of a full segment and the starting value of
            // remaining.
            segmentCells = segmentSize * width;
        } else {
            segmentSize = range.rowCount();
            noSegment = true;
            segmentCells = range.cellCount();
        }

        remaining = segmentCells;
        runCount = 0;
        doubleCount = 0;
        stringCount = 0;
        // Twelve slots as laid out on bucketPositions; only the two run lists exist from the
        // start, the others are made by addToBucket when first needed.
        bucketPositions = new int[12][];
        // Item 0 holds the count, hence remaining + 1: 3 cells give 4 slots, 10 cells also 4 with
        // growth later, and more than 16 cells give 16.
        bucketPositions[7] = new int[remaining > 16 ? 16 : Math.min(remaining + 1, 4)];
        // Starts and ends must keep the same length because addToRunBucket writes both at one
        // index.
        bucketPositions[8] = new int[bucketPositions[7].length];

        // Only when segmenting: the first cell that differs from the filter decides where the
        // first part begins.
        boolean firstCondition = !noSegment;
        int segmentStart = 0;
        int segmentEnd = segmentSize;
        int offset = 0;
        // Cell evaluation may move context.position; the array flag, row and column saved here are
        // written back in the finally block, whatever the outcome.
        boolean lcy = context.position.array;
        int lcx = context.position.row;
        int lcy0 = context.position.column;
        boolean itemConverted = false;

        try {
            do {
                boolean isInteger = false;
                int intValue = 0;
                String text = null;
                boolean converted = false;
                // A LookupEvaluationException from any cell leaves the loop and makes the whole
                // plan null via the catch below.
                LookupValue node = range.currentValue().evaluate(context);

                // With bMax a text cell is kept as upper-cased text. Otherwise a text that
                // TextNumberReader reads as a number is indexed as that number and marks
                // converted, and its whole value test follows the same two steps as for numbers.
                if (node.isText()) {
                    if (bMax) {
                        text = ((LookupText) node).value().toUpperCase();
                    } else {
                        LookupNumber number = TextNumberReader.read(((LookupText) node).value(), context);
                        if (number == null) {
                            text = ((LookupText) node).value().toUpperCase();
                        } else {
                            converted = true;
                            node = number;
                            double value = number.value();
                            intValue = (int) value;
                            if (NumberComparer.areEqual(value, (double) intValue)) {
                                isInteger = true;
                            } else {
                                intValue++;
                                if (NumberComparer.areEqual(value, (double) intValue)) {
                                    isInteger = true;
                                }
                            }
                        }
                    }
                } else if (node.isNumber()) {
                    // Same two-step whole number test as for the filter: with 7.0 intValue is 7
                    // and isInteger is set; with 7.25 neither 7 nor 8 matches, so the cell goes to
                    // the non-whole table.
                    double value = ((LookupNumber) node).value();
                    intValue = (int) value;
                    if (NumberComparer.areEqual(value, (double) intValue)) {
                        isInteger = true;
                    } else {
                        intValue++;
                        if (NumberComparer.areEqual(value, (double) intValue)) {
                            isInteger = true;
                        }
                    }
                }

                // Unsegmented: when currentPosition lies ahead of offset, the positions in between
                // were not visited. They are taken as fill value cells and become one run; without
                // a fill value that is impossible and the plan is dropped.
                if (noSegment) {
                    int next = range.currentPosition();
                    if (next > offset) {
                        if (noFilter) {
                            return null;
                        }
                        addToRunBucket(offset, next);
                        // Gap cells were never counted, so remaining drops by their number as
                        // offset catches up.
                        remaining -= next - offset;
                        offset = next;
                    }
                } else {
                    // Segmented: a cell equal to the filter is only tested here, not stored, and
                    // offset is left behind it, so the later gap handling turns such cells into
                    // runs.
                    boolean match = false;
                    // Kinds 1 to 5 are number, text, boolean, error and empty, as the casts and
                    // slot numbers of the storing switch below show.
                    switch (node.kind()) {
                        case 1:
                            if (exactMatch) {
                                // Whole cells match only against an exact whole filter; fractional
                                // cells need extraScan and an areEqual hit.
                                if (isInteger && ((LookupNumber) nodeFilter).intValue() == intValue) {
                                    match = true;
                                }
                                break;
                            }
                            if (extraScan && !isInteger && NumberComparer.areEqual(((LookupNumber) nodeFilter).value(), ((LookupNumber) node).value())) {
                                match = true;
                            }
                            break;
                        case 2:
                            // Compares the filter's text with the upper-cased cell text, only when
                            // the filter stayed text.
                            if (filterIsText && ((LookupText) nodeFilter).value().equals(text)) {
                                match = true;
                            }
                            break;
                        case 3:
                        case 4:
                        case 5:
                            // Booleans, errors and empties match only when the cell evaluates to
                            // the very object held as filter.
                            if (nodeFilter == node) {
                                match = true;
                            }
                            break;
                        default:
                            break;
                    }

                    if (match) {
                        // continue in a do-while goes to the moveNext test, so the matched cell is
                        // neither stored nor counted.
                        continue;
                    }

                    // First cell that differs from the filter; remaining first holds the rows left
                    // from this row on. If they fit in one segment, or this row lies more than a
                    // quarter of segmentSize into the range, the rows above become a
                    // SingleNodeSegment and the first indexed part starts here. With segmentSize
                    // 1000, row 300 qualifies since 1200 > 1000; at row 200 the part starts at row
                    // 0.
                    if (firstCondition) {
                        firstCondition = false;
                        remaining = range.rowCount() - range.currentRow();
                        if (remaining <= segmentSize) {
                            if (noFilter) {
                                return null;
                            }
                            segmentStart = range.currentRow();
                            com.aspose.gridweb.internal.system.collections.ListHelper.a(segments,
                                    new SingleNodeSegment(nodeFilter, segmentStart, row, col, filterRange,
                                            segmentKind(bMax, filterConverted)));
                            // The rest of the range fits, so this part runs to the end and
                            // remaining becomes its cell count from the start of this row.
                            segmentEnd = range.rowCount();
                            remaining *= width;
                            offset = range.currentColumn();
                        } else if (range.currentRow() << 2 > segmentSize) {
                            if (noFilter) {
                                return null;
                            }
                            segmentStart = range.currentRow();
                            com.aspose.gridweb.internal.system.collections.ListHelper.a(segments,
                                    new SingleNodeSegment(nodeFilter, segmentStart, row, col, filterRange,
                                            segmentKind(bMax, filterConverted)));
                            // A full-size part starting at this row, so it begins with the whole
                            // segmentCells budget.
                            segmentEnd = segmentStart + segmentSize;
                            remaining = segmentCells;
                            offset = range.currentColumn();
                        } else {
                            offset = range.currentRow() * width + range.columnCount();
                            remaining = segmentCells;
                        }

                        // Cells of the part before offset were all skipped as matches, so they
                        // become its first run.
                        if (offset > 0) {
                            if (noFilter) {
                                return null;
                            }
                            addToRunBucket(0, offset);
                            remaining -= offset;
                        }
                    } else if (range.currentRow() >= segmentEnd) {
                        if (range.rowCount() - range.currentRow() <= segmentSize) {
                            // The rest fits in one part, but more than a part's worth of rows
                            // between the old end and here were skipped as matches. The open part
                            // is cut to the rows its offsets reach, a SingleNodeSegment takes the
                            // skipped rows, and the final part starts at this row.
                            if (range.rowCount() - segmentEnd > segmentSize) {
                                if (noFilter) {
                                    return null;
                                }
                                // Pads the last partial row with a run so the cut part ends on a
                                // whole row: width 4 and offset 10 give partial 2, a run over
                                // offsets 10 and 11, and rows = (3 + 10) / 4 = 3.
                                int partial = offset % width;
                                if (partial > 0) {
                                    addToRunBucket(offset, width - partial + offset);
                                }
                                int rows = (width - 1 + offset) / width;
                                com.aspose.gridweb.internal.system.collections.ListHelper.a(segments,
                                        new MatchedSegment(this, rows, width, row, col, filterRange,
                                                segmentKindWithBounds(bMax, itemConverted, filterConverted)));
                                // The SingleNodeSegment spans the rows from the end of the cut
                                // part up to this row.
                                com.aspose.gridweb.internal.system.collections.ListHelper.a(segments,
                                        new SingleNodeSegment(nodeFilter, range.currentRow() - segmentStart - rows, row, col,
                                                filterRange, segmentKind(bMax, filterConverted)));
                                segmentStart = range.currentRow();
                                offset = range.currentColumn();
                            } else {
                                // Otherwise the open part keeps its full segmentSize rows, its
                                // unvisited tail becomes a run, and the final part starts right
                                // after it.
                                if (remaining > 0) {
                                    if (noFilter) {
                                        return null;
                                    }
                                    addToRunBucket(offset, offset + remaining);
                                }
                                com.aspose.gridweb.internal.system.collections.ListHelper.a(segments,
                                        new MatchedSegment(this, segmentSize, width, row, col, filterRange,
                                                segmentKindWithBounds(bMax, itemConverted, filterConverted)));
                                segmentStart = segmentEnd;
                                offset = (range.currentRow() - segmentStart) * width + range.columnCount();
                            }
                            // The final part reaches the range end, so remaining becomes its cell
                            // count.
                            segmentEnd = range.rowCount();
                            remaining = (segmentEnd - segmentStart) * width;
                        } else {
                            // More than one part of rows is still left: close a full part and open
                            // the next one, segmentSize rows long.
                            if (remaining > 0) {
                                if (noFilter) {
                                    return null;
                                }
                                addToRunBucket(offset, offset + remaining);
                            }
                            com.aspose.gridweb.internal.system.collections.ListHelper.a(segments,
                                    new MatchedSegment(this, segmentSize, width, row, col, filterRange,
                                            segmentKindWithBounds(bMax, itemConverted, filterConverted)));
                            segmentStart = segmentEnd;
                            segmentEnd += segmentSize;
                            remaining = segmentCells;
                            offset = (range.currentRow() - segmentStart) * width + range.columnCount();
                        }

                        // The run lists handed to the part just built are replaced and the value
                        // table counts restart, so the new part begins with empty tables.
                        bucketPositions[8] = new int[remaining > 16 ? 16 : Math.min(remaining + 1, 4)];
                        bucketPositions[7] = new int[bucketPositions[8].length];
                        runCount = 0;
                        doubleCount = 0;
                        stringCount = 0;

                        // Positions of the new part before offset were skipped as matches and
                        // become its first run.
                        if (offset > 0) {
                            if (noFilter) {
                                return null;
                            }
                            addToRunBucket(0, offset);
                            remaining -= offset;
                        }
                    } else {
                        // Same part: offset moves to the start of the current row, and positions
                        // it jumps over are first recorded as a run of the filter.
                        int next = (range.currentRow() - segmentStart) * width;
                        if (next > offset) {
                            if (noFilter) {
                                return null;
                            }
                            addToRunBucket(offset, next);
                            remaining -= next - offset;
                        }
                        offset = next;
                    }
                }

                // itemConverted stays set once any cell text was read as a number;
                // segmentKindWithBounds then gives kind 1 instead of 3 for parts built afterwards.
                if (converted) {
                    itemConverted = true;
                }

                // Files the cell. A cell equal to the filter becomes a one-cell run that
                // addToRunBucket joins to the last run when adjacent; any other value goes to a
                // sorted table or a per-kind list.
                switch (node.kind()) {
                    case 1: {
                        if (isInteger) {
                            if (exactMatch && ((LookupNumber) nodeFilter).intValue() == intValue) {
                                addToRunBucket(offset, offset + 1);
                                break;
                            }
                            // First whole value of the segment: the table gets min(remaining, 4)
                            // slots, or 16 when more than 16 cells remain.
                            if (runCount == 0) {
                                runValues = new int[remaining > 16 ? 16 : Math.min(remaining, 4)];
                                runPositions = new int[runValues.length];
                                runValues[0] = intValue;
                                runPositions[0] = offset;
                                runCount = 1;
                                break;
                            }
                            int index = Arrays.binarySearch(runValues, 0, 0 + runCount, intValue);
                            // A repeated value. A negative entry already names a shared list,
                            // which receives the offset. Otherwise addSegment makes a list of the
                            // first and the new offset, and the entry becomes -segmentCount, the
                            // one-based number of that list, so the first shared list is entered
                            // as -1.
                            if (index > -1) {
                                // further occurrences go to a shared position list
                                if (runPositions[index] < 0) {
                                    appendToSegment(-runPositions[index] - 1, offset);
                                    break;
                                }
                                addSegment(runPositions[index], offset);
                                runPositions[index] = -segmentCount;
                                break;
                            }
                            // A new value goes to the insertion point taken from the negative
                            // search result: searching [1, 5, 9] for 7 gives -3 and insert 2. When
                            // full, the table grows by runCount capped by remaining and the two
                            // halves are copied around the gap; otherwise the tail moves right by
                            // one.
                            int insert = -index - 1;
                            if (runCount == runValues.length) {
                                int[] values = new int[runCount + Math.min(runCount, remaining)];
                                int[] positions = new int[values.length];
                                if (insert > 0) {
                                    System.arraycopy(runValues, 0, values, 0, insert);
                                    System.arraycopy(runPositions, 0, positions, 0, insert);
                                }
                                if (insert < runCount) {
                                    System.arraycopy(runValues, insert, values, insert + 1, runCount - insert);
                                    System.arraycopy(runPositions, insert, positions, insert + 1, runCount - insert);
                                }
                                runValues = values;
                                runPositions = positions;
                            } else if (insert < runCount) {
                                System.arraycopy(runValues, insert, runValues, insert + 1, runCount - insert);
                                System.arraycopy(runPositions, insert, runPositions, insert + 1, runCount - insert);
                            }
                            runValues[insert] = intValue;
                            runPositions[insert] = offset;
                            runCount++;
                            break;
                        }

                        // The number is not whole.
                        double value = ((LookupNumber) node).value();
                        // A fractional filter takes equal cells, by areEqual, into the runs.
                        if (extraScan && NumberComparer.areEqual(((LookupNumber) nodeFilter).value(), value)) {
                            addToRunBucket(offset, offset + 1);
                            break;
                        }
                        // First non-whole value, sized like the whole number table.
                        if (doubleCount == 0) {
                            doubleValues = new double[remaining > 16 ? 16 : Math.min(remaining, 4)];
                            doublePositions = new int[doubleValues.length];
                            doubleValues[0] = value;
                            doublePositions[0] = offset;
                            doubleCount = 1;
                            break;
                        }
                        // Arrays.binarySearch finds only the exact double, so on a miss the
                        // entries on both sides of the insertion point are tested with areEqual; a
                        // hit reuses that entry and falls through to the repeat handling below.
                        int index = Arrays.binarySearch(doubleValues, 0, 0 + doubleCount, value);
                        if (index < 0) {
                            index = -index - 1;
                            boolean isNew = true;
                            if (index < doubleCount && NumberComparer.areEqual(doubleValues[index], value)) {
                                isNew = false;
                            } else if (index > 0 && NumberComparer.areEqual(doubleValues[index - 1], value)) {
                                index--;
                                isNew = false;
                            }
                            if (isNew) {
                                if (doubleCount == doubleValues.length) {
                                    double[] values = new double[doubleCount + Math.min(doubleCount, remaining)];
                                    int[] positions = new int[values.length];
                                    if (index > 0) {
                                        System.arraycopy(doubleValues, 0, values, 0, index);
                                        System.arraycopy(doublePositions, 0, positions, 0, index);
                                    }
                                    if (index < doubleCount) {
                                        System.arraycopy(doubleValues, index, values, index + 1, doubleCount - index);
                                        System.arraycopy(doublePositions, index, positions, index + 1,
                                                doubleCount - index);
                                    }
                                    doubleValues = values;
                                    doublePositions = positions;
                                } else if (index < doubleCount) {
                                    System.arraycopy(doubleValues, index, doubleValues, index + 1, doubleCount - index);
                                    System.arraycopy(doublePositions, index, doublePositions, index + 1,
                                            doubleCount - index);
                                }
                                doubleValues[index] = value;
                                doublePositions[index] = offset;
                                doubleCount++;
                                break;
                            }
                        }
                        // index names the entry holding the value; repeats are handled as for
                        // whole numbers.
                        if (doublePositions[index] < 0) {
                            appendToSegment(-doublePositions[index] - 1, offset);
                            break;
                        }
                        addSegment(doublePositions[index], offset);
                        doublePositions[index] = -segmentCount;
                        break;
                    }
                    case 2: {
                        // A text filter takes equal texts into the runs.
                        if (filterIsText && ((LookupText) nodeFilter).value().equals(text)) {
                            addToRunBucket(offset, offset + 1);
                            break;
                        }
                        // Texts use the same table scheme; Arrays.binarySearch orders them by
                        // String.compareTo of the upper-cased form.
                        if (stringCount == 0) {
                            stringValues = new String[remaining > 16 ? 16 : Math.min(remaining, 4)];
                            stringPositions = new int[stringValues.length];
                            stringValues[0] = text;
                            stringPositions[0] = offset;
                            stringCount = 1;
                            break;
                        }
                        int index = Arrays.binarySearch(stringValues, 0, 0 + stringCount, text);
                        if (index > -1) {
                            if (stringPositions[index] < 0) {
                                appendToSegment(-stringPositions[index] - 1, offset);
                                break;
                            }
                            addSegment(stringPositions[index], offset);
                            stringPositions[index] = -segmentCount;
                            break;
                        }
                        int insert = -index - 1;
                        if (stringCount == stringValues.length) {
                            String[] values = new String[stringCount + Math.min(stringCount, remaining)];
                            int[] positions = new int[values.length];
                            if (insert > 0) {
                                System.arraycopy(stringValues, 0, values, 0, insert);
                                System.arraycopy(stringPositions, 0, positions, 0, insert);
                            }
                            if (insert < stringCount) {
                                System.arraycopy(stringValues, insert, values, insert + 1, stringCount - insert);
                                System.arraycopy(stringPositions, insert, positions, insert + 1, stringCount - insert);
                            }
                            stringValues = values;
                            stringPositions = positions;
                        } else if (insert < stringCount) {
                            System.arraycopy(stringValues, insert, stringValues, insert + 1, stringCount - insert);
                            System.arraycopy(stringPositions, insert, stringPositions, insert + 1,
                                    stringCount - insert);
                        }
                        stringValues[insert] = text;
                        stringPositions[insert] = offset;
                        stringCount++;
                        break;
                    }
                    case 3:
                        // Booleans other than the filter object go to slot 10 when TRUE and slot
                        // 11 when FALSE.
                        if (nodeFilter == node) {
                            addToRunBucket(offset, offset + 1);
                            break;
                        }
                        addToBucket(offset, ((LookupBoolean) node).value() ? 10 : 11);
                        break;
                    case 4:
                        if (nodeFilter == node) {
                            addToRunBucket(offset, offset + 1);
                            break;
                        }
                        // Errors go to the slot given by their index; the slot layout reserves 0
                        // to 6 for them.
                        addToBucket(offset, ((LookupError) node).index());
                        break;
                    case 5:
                        if (nodeFilter == node) {
                            addToRunBucket(offset, offset + 1);
                            break;
                        }
                        // Empty cells go to slot 9.
                        addToBucket(offset, 9);
                        break;
                    // Other kinds are not filed but still take a position below.
                    default:
                        break;
                }

                // Each visited cell takes one position; remaining counts down so buffers never
                // grow past what the segment can still supply.
                offset++;
                remaining--;
            } while (range.moveNext());

            // End of an unsegmented scan: positions after the last visited cell hold the fill
            // value and become a final run.
            if (noSegment) {
                if (remaining > 0) {
                    if (noFilter) {
                        return null;
                    }
                    addToRunBucket(offset, offset + remaining);
                }
                // Item 0 of the end list is the run count and item 1 the first end; the start list
                // keeps its first start in item 1.
                int[] runEnds = bucketPositions[8];
                // a single run over all cells needs no index
                if (runEnds[0] == 1 && runEnds[1] == segmentCells && bucketPositions[7][1] == 0) {
                    return new SingleNodeSegment(nodeFilter, range.rowCount(), row, col, filterRange,
                            segmentKind(bMax, itemConverted));
                }
                // Otherwise the whole range becomes one indexed part of segmentSize rows.
                return new MatchedSegment(this, segmentSize, width, row, col, filterRange,
                        segmentKindWithBounds(bMax, itemConverted, filterConverted));
            }

            // Segmented, but every visited cell matched the filter, so the whole range holds one
            // value.
            if (firstCondition) {
                return new SingleNodeSegment(nodeFilter, range.rowCount(), row, col, filterRange,
                        segmentKind(bMax, itemConverted));
            }

            // The open part ends before the range does and every later cell matched: cut the part
            // to whole rows and cover the rest with a SingleNodeSegment, as in the loop.
            if (segmentEnd < range.rowCount()) {
                if (noFilter) {
                    return null;
                }
                int partial = offset % width;
                if (partial > 0) {
                    addToRunBucket(offset, width - partial + offset);
                }
                int rows = (width - 1 + offset) / width;
                com.aspose.gridweb.internal.system.collections.ListHelper.a(segments,
                        new MatchedSegment(this, rows, width, row, col, filterRange,
                                segmentKindWithBounds(bMax, itemConverted, filterConverted)));
                com.aspose.gridweb.internal.system.collections.ListHelper.a(segments,
                        new SingleNodeSegment(nodeFilter, range.rowCount() - segmentStart - rows, row, col, filterRange,
                                segmentKind(bMax, itemConverted)));
            } else {
                // Otherwise the open part reaches the range end; its unvisited tail becomes a run
                // before the part is built.
                if (remaining > 0) {
                    if (noFilter) {
                        return null;
                    }
                    addToRunBucket(offset, offset + remaining);
                }
                com.aspose.gridweb.internal.system.collections.ListHelper.a(segments,
                        new MatchedSegment(this, segmentEnd - segmentStart, width, row, col, filterRange,
                                segmentKindWithBounds(bMax, itemConverted, filterConverted)));
            }

            // The composite kind is the smallest part kind, starting from 3, so one part of kind 1
            // makes the whole composite kind 1.
            IndexSegment[] partList = new IndexSegment[segments.size()];
            int kind = 3;
            for (int i = 0; i < partList.length; i++) {
                partList[i] = segments.get(i);
                if (partList[i].kind < kind) {
                    kind = partList[i].kind;
                }
            }

            return new CompositeSegment(partList, range.rowCount(), row, col, filterRange, kind);
        } catch (LookupEvaluationException e) {
            return null;
        } finally {
            context.position.array = lcy;
            context.position.set(lcx, lcy0);
        }
    }

    /**
     * Starts a shared list for a value seen a second time. Item 0 is the count, 2 here, then both
     * offsets in scan order, so the list is ascending. It gets min(remaining + 2, 4) slots: with
     * only the current cell left that is 3, exactly the count and two offsets. The reference array
     * starts at remaining / 4 entries, kept between 2 and 16, and grows by its size capped the
     * same way.
     */
    private void addSegment(int first, int second) {
        if (segmentCount == 0) {
            segmentBuckets = new int[Math.min(16, Math.max(2, remaining >> 2))][];
        } else if (segmentCount == segmentBuckets.length) {
            int[][] buckets = new int[segmentCount + Math.min(segmentCount, Math.max(2, remaining >> 2))][];

            System.arraycopy(segmentBuckets, 0, buckets, 0, segmentCount);

            segmentBuckets = buckets;
        }

        int[] bucket = new int[Math.min(remaining + 2, 4)];

        bucket[0] = 2;
        bucket[1] = first;
        bucket[2] = second;
        segmentBuckets[segmentCount++] = bucket;
    }

    /**
     * Appends an offset to shared list idx. With room left, the count in item 0 grows and the
     * offset goes after the last one. A full list, say 4 slots holding count 3, is copied into one
     * of 4 + min(remaining + 1, 4) slots; the new count is the old length, 4, and the offset lands
     * at index 4.
     */
    private void appendToSegment(int idx, int value) {
        int[] bucket = segmentBuckets[idx];

        if (bucket[0] + 1 < bucket.length) {
            bucket[0]++;
            bucket[bucket[0]] = value;
            return;
        }

        int[] values = new int[bucket.length + Math.min(remaining + 1, bucket.length)];

        System.arraycopy(bucket, 1, values, 1, bucket.length - 1);

        values[0] = bucket.length;
        values[bucket.length] = value;
        segmentBuckets[idx] = values;
    }

    /**
     * Kind 1, or 2 with bMax, when converted is set; kind 3 when nothing was converted.
     */
    private int segmentKind(boolean bMax, boolean converted) {
        if (converted) {
            return bMax ? 2 : 1;
        }
        return 3;
    }

    /**
     * With bMax the kind is always 2. Otherwise it is 3 unless some cell text was converted, or
     * the filter was converted and the segment has at least one run; then it is 1.
     */
    private int segmentKindWithBounds(boolean bMax, boolean itemConverted, boolean filterConverted) {
        if (bMax) {
            return 2;
        }
        if (!itemConverted && (!filterConverted || bucketPositions[8][0] <= 0)) {
            return 3;
        }
        return 1;
    }

    /**
     * Adds the half-open span start to end as a run. Item 0 of the end list is the run count and
     * item i the end of run i; starts sit at the same index in bucketPositions[7], whose item 0
     * the MatchedSegment constructor fills in later. Spans arrive in ascending order.
     */
    private void addToRunBucket(int start, int end) {
        int[] ends = bucketPositions[8];
        int idx = ends[0];

        if (idx == 0) {
            ends[0] = 1;
            ends[1] = end;
            bucketPositions[7][1] = start;
            return;
        }

        // A span starting where the last run ends extends it: run 2..5 followed by span 5..6
        // becomes run 2..6.
        if (ends[idx] == start) {
            ends[idx] = end;
            return;
        }

        idx++;

        // The end list is full: both lists grow together by their length, capped by remaining + 1,
        // so they keep equal lengths.
        if (idx >= ends.length) {
            int[] buffer = new int[ends.length + Math.min(remaining + 1, ends.length)];

            System.arraycopy(ends, 1, buffer, 1, idx - 1);

            bucketPositions[8] = buffer;
            buffer[0] = idx;
            buffer[idx] = end;

            int[] starts = new int[buffer.length];

            System.arraycopy(bucketPositions[7], 1, starts, 1, idx - 1);

            bucketPositions[7] = starts;
            starts[idx] = start;
        } else {
            ends[0]++;
            ends[idx] = end;
            bucketPositions[7][idx] = start;
        }
    }

    /**
     * Appends a position to a per-kind list whose item 0 is the count. A list is created with
     * min(remaining + 1, 4) slots and grows by its length capped by remaining + 1; positions
     * arrive in scan order, so each list is ascending.
     */
    private void addToBucket(int position, int bucket) {
        int[] list = bucketPositions[bucket];

        if (list == null) {
            int[] created = new int[Math.min(remaining + 1, 4)];

            bucketPositions[bucket] = created;
            created[0] = 1;
            created[1] = position;
            return;
        }

        int idx = list[0] + 1;

        if (idx == list.length) {
            int[] buffer = new int[list.length + Math.min(remaining + 1, list.length)];

            System.arraycopy(list, 1, buffer, 1, idx - 1);

            list = buffer;
            list[0] = idx;
            bucketPositions[bucket] = list;
        } else {
            list[0]++;
        }

        list[idx] = position;
    }

    /**
     * Evaluates the fill value. When needsEvaluation says no evaluation is needed, the value is
     * evaluated without saving the position or catching exceptions; otherwise context.position is
     * saved and restored, and a LookupEvaluationException yields null.
     */
    private static LookupValue resolveNode(LookupValue ref, LookupContext context) {
        if (!ref.needsEvaluation(context, false)) {
            return ref.evaluate(context);
        }

        boolean lcy = context.position.array;
        int lcx = context.position.row;
        int lcy0 = context.position.column;

        try {
            return ref.evaluate(context);
        } catch (LookupEvaluationException x) {
            return null;
        } finally {
            context.position.array = lcy;
            context.position.set(lcx, lcy0);
        }
    }

    /**
     * Finds the best cell of a query window, one subclass per window shape and direction. current
     * starts at startValue, just outside the window, and the advance methods move it only toward
     * the window's best cell, never back, so several lists can be fed in turn and the last move
     * wins. atEnd tells callers the best cell is reached and they can stop; callers set node to
     * the value whose list moved the cursor last.
     */
    private abstract class IndexCursor {
        /**
         * Value found at the current position.
         */
        LookupValue node;

        /**
         * Position lists referred to by negative positions.
         */
        protected final int[][] buckets;

        /**
         * Position the cursor starts from.
         */
        protected final int startValue;

        /**
         * Row width of the positions, or the bound of a single line cursor.
         */
        protected final int stride;

        /**
         * Best position found so far.
         */
        protected int current;

        /**
         * start is both the first value of current and startValue, which currentRange compares
         * with to report that no match was found; step becomes stride.
         */
        protected IndexCursor(int[][] items, int start, int step) {
            buckets = items;
            startValue = start;
            current = start;
            stride = step;
        }

        /**
         * Returns the packed offset of the current position, or 0 when the cursor has not moved.
         */
        abstract long currentRange();

        /**
         * Returns true when the best possible position is reached.
         */
        abstract boolean atEnd();

        /**
         * Moves to the best accepted item of a sorted position list.
         *
         * @return true if the cursor moved
         */
        abstract boolean advance(int[] items);

        /**
         * Moves to the best accepted cell of runs given by their starts and exclusive ends.
         *
         * @return true if the cursor moved
         */
        abstract boolean advance(int[] items, int[] lengths);

        /**
         * Scans the positions from <c>start</c> to <c>end</c>.
         *
         * @return index of the last position the cursor moved to, or -1
         */
        abstract int scanRange(int[] positions, int start, int end);

        /**
         * Moves to a single position; a negative value refers to a position list in <c>buckets</c>.
         *
         * @return true if the cursor moved
         */
        abstract boolean advanceTo(int pos);
    }

    /**
     * Finds the last match in a window narrower than the segment. Positions rise toward end, the
     * window's bottom-right cell, and count only when their column lies in the window. With 10
     * columns and a window of rows 2 to 3 and columns 4 to 6, startValue is 23 and end 36;
     * position 35 is reported as row 1, column 1, while 38 falls outside the columns.
     */
    private class StridedRangeCursor extends IndexCursor {
        private final int end;
        private final int rowStart;
        private final int colStart;
        private final int colCount;

        StridedRangeCursor(int[][] items, int l, int t, int height, int width, int columnCount) {
            super(items, l * columnCount + t - 1, columnCount);

            rowStart = l;
            colStart = t;
            colCount = width;
            // Last window cell: its row times the segment width, plus the window's last column.
            end = (l + height - 1) * columnCount + t + width - 1;
        }

        @Override
        boolean atEnd() {
            return current == end;
        }

        @Override
        long currentRange() {
            if (current == startValue) {
                return 0L;
            }

            // Converts the position back to a row and column relative to the window.
            return PackedPosition.pack(current / stride - rowStart, current % stride - colStart, 1);
        }

        @Override
        boolean advance(int[] destList) {
            // Lists are ascending, so a last item at or below current means no item here is
            // better.
            if (destList[destList.length - 1] <= current) {
                return false;
            }

            // A hit on end is the best cell. Otherwise -pos - 2 is the largest item below end, and
            // the search walks down from it until an item lies in the window columns or falls to
            // current.
            int pos = Arrays.binarySearch(destList, end);

            if (pos > -1) {
                current = end;

                return true;
            }

            int i = -pos - 2;

            if (i < 0) {
                return false;
            }

            int item = destList[i];

            if (item <= current) {
                return false;
            }

            int offset = item % stride - colStart;

            if (offset >= 0 && offset < colCount) {
                current = item;

                return true;
            }

            if (i > 0) {
                i--;

                for (; i > -1; i--) {
                    int previous = destList[i];

                    if (previous <= current) {
                        return false;
                    }

                    int previousOffset = previous % stride - colStart;

                    if (previousOffset >= 0 && previousOffset < colCount) {
                        current = previous;

                        return true;
                    }
                }
            }

            return false;
        }

        /**
         * Runs come as ascending starts and exclusive ends. i is the last run starting before end;
         * its last cell is ends[i] - 1, and lineStart is the window's first column on that cell's
         * row. If the run reaches the window on that row, the cursor takes the run's rightmost
         * cell there, capped at the window's last column: 10 columns, window columns 4 to 6 and
         * run 12..28 give lineStart 24 and result 26.
         */
        @Override
        boolean advance(int[] destList, int[] lengths) {
            if (lengths[lengths.length - 1] - 1 <= current) {
                return false;
            }

            int pos = Arrays.binarySearch(destList, end);

            if (pos > -1) {
                current = end;

                return true;
            }

            int i = -pos - 2;

            if (i < 0) {
                return false;
            }

            int last = lengths[i] - 1;

            if (last <= current) {
                return false;
            }

            int lineStart = last - last % stride + colStart;

            if (lineStart <= last && lineStart + colCount > destList[i]) {
                int min = Math.min(last, lineStart + colCount - 1);

                if (min > current) {
                    current = min;

                    return true;
                }

                return false;
            }

            // Earlier runs are tried in turn while their last cell lies above current.
            if (i > 0) {
                i--;

                for (; i > -1; i--) {
                    int previousLast = lengths[i] - 1;

                    if (previousLast <= current) {
                        return false;
                    }

                    int previousStart = previousLast - previousLast % stride + colStart;

                    if (previousStart <= previousLast && previousStart + colCount > destList[i]) {
                        int min = Math.min(previousLast, previousStart + colCount - 1);

                        if (min > current) {
                            current = min;

                            return true;
                        }

                        return false;
                    }
                }
            }

            return false;
        }

        /**
         * A negative position names a shared list, searched as a whole; a plain one is taken if it
         * lies above current, no further than end, in the window columns.
         */
        @Override
        boolean advanceTo(int pos) {
            if (pos < 0) {
                return advance(buckets[-pos - 1]);
            }

            if (pos == end) {
                current = end;

                return true;
            }

            if (pos > current && pos < end) {
                int offset = pos % stride - colStart;

                if (offset >= 0 && offset < colCount) {
                    current = pos;

                    return true;
                }
            }

            return false;
        }

        /**
         * Feeds positions[start..end) one at a time and returns the index of the last entry that
         * moved the cursor, so the caller can read the value from the parallel table; reaching end
         * returns at once.
         */
        @Override
        int scanRange(int[] positions, int start, int end) {
            int idx = -1;

            for (int i = start; i < end; i++) {
                int pos = positions[i];

                if (pos < 0) {
                    if (advance(buckets[-pos - 1])) {
                        if (current == this.end) {
                            return i;
                        }

                        idx = i;
                    }
                } else {
                    if (pos == this.end) {
                        current = pos;

                        return i;
                    }

                    if (pos > current && pos < this.end) {
                        int offset = pos % stride - colStart;

                        if (offset >= 0 && offset < colCount) {
                            idx = i;
                            current = pos;
                        }
                    }
                }
            }

            return idx;
        }
    }

    /**
     * Finds the last match in whole segment rows. Every position between startValue and end lies
     * in the window, so no column test is needed: first row 2, 3 rows and 4 columns give
     * startValue 7 and end 19.
     */
    private class UpperStridedCursor extends IndexCursor {
        private final int end;
        private final int rowStart;

        UpperStridedCursor(int[][] items, int l, int rows, int colCount) {
            super(items, l * colCount - 1, colCount);

            rowStart = l;
            end = (l + rows) * colCount - 1;
        }

        @Override
        boolean atEnd() {
            return current == end;
        }

        @Override
        long currentRange() {
            if (current == startValue) {
                return 0L;
            }

            return PackedPosition.pack(current / stride - rowStart, current % stride, 1);
        }

        /**
         * The largest item below end wins if it lies above current.
         */
        @Override
        boolean advance(int[] destList) {
            if (destList[destList.length - 1] <= current) {
                return false;
            }

            int pos = Arrays.binarySearch(destList, end);

            if (pos > -1) {
                current = end;

                return true;
            }

            pos = -pos - 2;

            if (pos < 0) {
                return false;
            }

            if (destList[pos] > current) {
                current = destList[pos];

                return true;
            }

            return false;
        }

        /**
         * The run starting last before end gives its last cell, capped at end, when that lies
         * above current.
         */
        @Override
        boolean advance(int[] destList, int[] lengths) {
            if (lengths[lengths.length - 1] - 1 <= current) {
                return false;
            }

            int pos = Arrays.binarySearch(destList, end);

            if (pos > -1) {
                current = end;

                return true;
            }

            pos = -pos - 2;

            if (pos > -1) {
                int length = lengths[pos] - 1;

                if (length > current) {
                    current = Math.min(length, end);

                    return true;
                }
            }

            return false;
        }

        @Override
        boolean advanceTo(int pos) {
            if (pos < 0) {
                return advance(buckets[-pos - 1]);
            }

            if (pos <= end && pos > current) {
                current = pos;

                return true;
            }

            return false;
        }

        @Override
        int scanRange(int[] positions, int start, int end) {
            int idx = -1;

            for (int i = start; i < end; i++) {
                int pos = positions[i];

                if (pos < 0) {
                    if (advance(buckets[-pos - 1])) {
                        if (current == this.end) {
                            return i;
                        }

                        idx = i;
                    }
                } else {
                    if (pos == this.end) {
                        current = pos;

                        return i;
                    }

                    if (pos < this.end && pos > current) {
                        idx = i;
                        current = pos;
                    }
                }
            }

            return idx;
        }
    }

    /**
     * Finds the last match on a single line, where positions are indexes along the line. stride
     * holds the window's last index and startValue the index before its first: first index 3 and 4
     * cells give startValue 2 and stride 6, and current 5 is reported as index 2 of the window.
     */
    private class ReverseCursor extends IndexCursor {
        /**
         * Tells currentRange whether the line index is a row or a column offset.
         */
        private final boolean vertical;

        ReverseCursor(int[][] items, int l, int offset, boolean vertical) {
            super(items, l - 1, offset - 1);

            this.vertical = vertical;
        }

        @Override
        boolean atEnd() {
            return current == stride;
        }

        @Override
        long currentRange() {
            if (current == startValue) {
                return 0L;
            }

            if (!vertical) {
                return PackedPosition.pack(0, current - startValue - 1, 1);
            }

            return PackedPosition.pack(current - startValue - 1, 0, 1);
        }

        /**
         * The largest item wins if it lies within the window; otherwise the largest item at or
         * below stride is searched for among all but that rejected last item.
         */
        @Override
        boolean advance(int[] destList) {
            int pos = destList[destList.length - 1];

            if (pos <= current) {
                return false;
            }

            if (pos <= stride) {
                current = pos;

                return true;
            }

            int idx = Arrays.binarySearch(destList, 0, 0 + (destList.length - 1), stride);

            if (idx > -1) {
                current = stride;

                return true;
            }

            idx = -idx - 2;

            if (idx < 0) {
                return false;
            }

            if (destList[idx] > current) {
                current = destList[idx];

                return true;
            }

            return false;
        }

        /**
         * The last run's last cell wins if it lies within the window; a last run starting at or
         * before stride covers stride; otherwise the run starting before stride is clipped to it.
         */
        @Override
        boolean advance(int[] destList, int[] lengths) {
            int pos = lengths[lengths.length - 1] - 1;

            if (pos <= current) {
                return false;
            }

            if (pos <= stride) {
                current = pos;

                return true;
            }

            if (destList[destList.length - 1] <= stride) {
                current = stride;

                return true;
            }

            if (destList.length < 2) {
                return false;
            }

            int idx = Arrays.binarySearch(destList, 0, 0 + (destList.length - 1), stride);

            if (idx > -1) {
                current = stride;

                return true;
            }

            idx = -idx - 2;

            if (idx < 0) {
                return false;
            }

            if (lengths[idx] > current) {
                current = Math.min(lengths[idx] - 1, stride);

                return true;
            }

            return false;
        }

        @Override
        boolean advanceTo(int pos) {
            if (pos < 0) {
                return advance(buckets[-pos - 1]);
            }

            if (pos > current && pos <= stride) {
                current = pos;

                return true;
            }

            return false;
        }

        @Override
        int scanRange(int[] positions, int start, int end) {
            int idx = -1;

            for (int i = start; i < end; i++) {
                int pos = positions[i];

                if (pos < 0) {
                    if (advance(buckets[-pos - 1])) {
                        if (current == stride) {
                            return i;
                        }

                        idx = i;
                    }
                } else {
                    if (pos == stride) {
                        current = pos;

                        return i;
                    }

                    if (pos > current && pos < stride) {
                        idx = i;
                        current = pos;
                    }
                }
            }

            return idx;
        }
    }

    /**
     * Finds the last match over the whole segment: the largest position of any list wins, and end
     * is the segment's last cell, so no window test is needed.
     */
    private class ForwardCursor extends IndexCursor {
        private final int end;

        ForwardCursor(int[][] items, int height, int colCount) {
            super(items, -1, colCount);

            end = height * colCount - 1;
        }

        @Override
        boolean atEnd() {
            return current == end;
        }

        @Override
        long currentRange() {
            if (current == startValue) {
                return 0L;
            }

            return PackedPosition.pack(current / stride, current % stride, 1);
        }

        @Override
        boolean advance(int[] destList) {
            int pos = destList[destList.length - 1];

            if (pos > current) {
                current = pos;

                return true;
            }

            return false;
        }

        @Override
        boolean advance(int[] destList, int[] lengths) {
            int length = lengths[lengths.length - 1] - 1;

            if (length > current) {
                current = length;

                return true;
            }

            return false;
        }

        /**
         * A shared list contributes its last, and so largest, item.
         */
        @Override
        boolean advanceTo(int pos) {
            if (pos < 0) {
                int[] list = buckets[-pos - 1];

                pos = list[list.length - 1];
            }

            if (pos > current) {
                current = pos;

                return true;
            }

            return false;
        }

        @Override
        int scanRange(int[] positions, int start, int end) {
            int idx = -1;

            for (int i = start; i < end; i++) {
                int pos = positions[i];

                if (pos < 0) {
                    int[] list = buckets[-pos - 1];

                    pos = list[list.length - 1];
                }

                if (pos == this.end) {
                    current = pos;

                    return i;
                }

                if (pos > current) {
                    idx = i;
                    current = pos;
                }
            }

            return idx;
        }
    }

    /**
     * Finds the first match in a window narrower than the segment. current starts one past the
     * window's last cell and moves down toward end, the window's top-left cell, accepting only
     * positions in the window columns. With 10 columns and a window of rows 2 to 3 and columns 4
     * to 6, startValue is 37 and end 24.
     */
    private class OffsetStridedCursor extends IndexCursor {
        private final int rowStart;
        private final int colStart;
        private final int colCount;
        private final int end;

        OffsetStridedCursor(int[][] items, int l, int t, int height, int width, int columnCount) {
            super(items, (l + height - 1) * columnCount + t + width, columnCount);

            rowStart = l;
            colStart = t;
            colCount = width;
            end = l * columnCount + t;
        }

        @Override
        boolean atEnd() {
            return current == end;
        }

        @Override
        long currentRange() {
            if (current == end) {
                return PackedPosition.pack(0, 0, 1);
            }

            if (current == startValue) {
                return 0L;
            }

            return PackedPosition.pack(current / stride - rowStart, current % stride - colStart, 1);
        }

        /**
         * Mirror of the last-match search: -pos - 1 is the first item above end, and the search
         * walks up from it to the first item in the window columns, stopping once items reach
         * current.
         */
        @Override
        boolean advance(int[] destList) {
            if (destList[0] >= current) {
                return false;
            }

            int pos = Arrays.binarySearch(destList, end);

            if (pos > -1) {
                current = end;

                return true;
            }

            int i = -pos - 1;

            if (i >= destList.length) {
                return false;
            }

            int item = destList[i];

            if (item >= current) {
                return false;
            }

            int offset = item % stride - colStart;

            if (offset >= 0 && offset < colCount) {
                current = item;

                return true;
            }

            // scan to the next item inside the column range that precedes the current position
            i++;

            for (; i < destList.length; i++) {
                int next = destList[i];

                if (next >= current) {
                    return false;
                }

                int nextOffset = next % stride - colStart;

                if (nextOffset >= 0 && nextOffset < colCount) {
                    current = next;

                    return true;
                }
            }

            return false;
        }

        /**
         * A run that starts before end but ends after it covers end. Otherwise, for the first run
         * starting after end, the cursor takes its first cell inside the window columns on its
         * start row: 10 columns, window columns 4 to 6 and run 32..35 give lineStart 34 and result
         * 34.
         */
        @Override
        boolean advance(int[] destList, int[] lengths) {
            if (destList[0] >= current) {
                return false;
            }

            int pos = Arrays.binarySearch(destList, end);

            if (pos > -1) {
                current = end;

                return true;
            }

            int i = -pos - 1;

            if (i == destList.length) {
                if (lengths[i - 1] > end) {
                    current = end;

                    return true;
                }

                return false;
            }

            if (i > 0 && lengths[i - 1] > end) {
                current = end;

                return true;
            }

            int item = destList[i];

            if (item >= current) {
                return false;
            }

            int lineStart = item - item % stride + colStart;

            if (lineStart + colCount > item && lineStart < lengths[i]) {
                int max = Math.max(item, lineStart);

                if (max < current) {
                    current = max;

                    return true;
                }

                return false;
            }

            i++;

            for (; i < destList.length; i++) {
                int next = destList[i];

                if (next >= current) {
                    return false;
                }

                int nextStart = next - next % stride + colStart;

                if (nextStart + colCount > next && nextStart < lengths[i]) {
                    int max = Math.max(next, nextStart);

                    if (max < current) {
                        current = max;

                        return true;
                    }

                    return false;
                }
            }

            return false;
        }

        /**
         * A negative position names a shared list; a plain one is taken if it lies below current,
         * after end, in the window columns.
         */
        @Override
        boolean advanceTo(int pos) {
            if (pos < 0) {
                return advance(buckets[-pos - 1]);
            }

            if (pos == end) {
                current = end;

                return true;
            }

            if (pos > end && pos < current) {
                int offset = pos % stride - colStart;

                if (offset >= 0 && offset < colCount) {
                    current = pos;

                    return true;
                }
            }

            return false;
        }

        @Override
        int scanRange(int[] positions, int start, int end) {
            int idx = -1;

            for (int i = start; i < end; i++) {
                int pos = positions[i];

                if (pos < 0) {
                    if (advance(buckets[-pos - 1])) {
                        if (current == this.end) {
                            return i;
                        }

                        idx = i;
                    }
                } else {
                    if (pos == this.end) {
                        current = this.end;

                        return i;
                    }

                    if (pos > this.end && pos < current) {
                        int offset = pos % stride - colStart;

                        if (offset >= 0 && offset < colCount) {
                            idx = i;
                            current = pos;
                        }
                    }
                }
            }

            return idx;
        }
    }

    /**
     * Finds the first match in whole segment rows: current starts at the first cell after the rows
     * and falls toward end, the first cell of the first row, with no column test.
     */
    private class LowerBoundCursor extends IndexCursor {
        private final int rowStart;
        private final int end;

        LowerBoundCursor(int[][] items, int l, int rows, int colCount) {
            super(items, (l + rows) * colCount, colCount);

            rowStart = l;
            end = l * colCount;
        }

        @Override
        boolean atEnd() {
            return current == end;
        }

        @Override
        long currentRange() {
            if (current == end) {
                return PackedPosition.pack(0, 0, 1);
            }

            if (current == startValue) {
                return 0L;
            }

            return PackedPosition.pack(current / stride - rowStart, current % stride, 1);
        }

        /**
         * -pos - 1 is the first item above end; it wins if it lies below current.
         */
        @Override
        boolean advance(int[] destList) {
            if (destList[0] >= current) {
                return false;
            }

            int pos = Arrays.binarySearch(destList, end);

            if (pos > -1) {
                current = end;

                return true;
            }

            pos = -pos - 1;

            if (pos >= destList.length) {
                return false;
            }

            if (destList[pos] < current) {
                current = destList[pos];

                return true;
            }

            return false;
        }

        /**
         * A run starting before end and ending after it covers end; otherwise the first run start
         * above end is taken if below current.
         */
        @Override
        boolean advance(int[] destList, int[] lengths) {
            if (destList[0] >= current) {
                return false;
            }

            int pos = Arrays.binarySearch(destList, end);

            if (pos > -1) {
                current = end;

                return true;
            }

            pos = -pos - 1;

            if (pos == destList.length) {
                if (lengths[pos - 1] > end) {
                    current = end;

                    return true;
                }

                return false;
            }

            if (pos > 0 && lengths[pos - 1] > end) {
                current = end;

                return true;
            }

            if (destList[pos] < current) {
                current = destList[pos];

                return true;
            }

            return false;
        }

        @Override
        boolean advanceTo(int pos) {
            if (pos < 0) {
                return advance(buckets[-pos - 1]);
            }

            if (pos >= end && pos < current) {
                current = pos;

                return true;
            }

            return false;
        }

        @Override
        int scanRange(int[] positions, int start, int end) {
            int idx = -1;

            for (int i = start; i < end; i++) {
                int pos = positions[i];

                if (pos < 0) {
                    if (advance(buckets[-pos - 1])) {
                        if (current == this.end) {
                            return i;
                        }

                        idx = i;
                    }
                } else {
                    if (pos == this.end) {
                        current = pos;

                        return i;
                    }

                    if (pos > this.end && pos < current) {
                        idx = i;
                        current = pos;
                    }
                }
            }

            return idx;
        }
    }

    /**
     * Finds the first match on a single line. stride holds the window's first index, current
     * starts one past its last, and startValue keeps that end with a minus sign for a row so
     * currentRange knows the direction. First column 2 and 5 cells give stride 2, current 7 and
     * startValue -7; current 4 is reported as column 2 of the window.
     */
    private class UpperBoundCursor extends IndexCursor {
        UpperBoundCursor(int[][] destList, int l, int offset, boolean vertical) {
            super(destList, vertical ? offset : -offset, l);

            current = offset;
        }

        @Override
        boolean atEnd() {
            return current == stride;
        }

        /**
         * current reaches 0 only when the window starts at index 0, and then stands for its first
         * cell.
         */
        @Override
        long currentRange() {
            if (current == 0) {
                return PackedPosition.pack(0, 0, 1);
            }

            if (startValue < 0) {
                if (current == -startValue) {
                    return 0L;
                }

                return PackedPosition.pack(0, current - stride, 1);
            }

            if (current == startValue) {
                return 0L;
            }

            return PackedPosition.pack(current - stride, 0, 1);
        }

        /**
         * The smallest item wins if it is at or after stride; otherwise a search over the
         * remaining items finds the first at or above stride.
         */
        @Override
        boolean advance(int[] destList) {
            int pos = destList[0];

            if (pos >= current) {
                return false;
            }

            if (pos >= stride) {
                current = pos;

                return true;
            }

            if (destList.length < 2) {
                return false;
            }

            int idx = Arrays.binarySearch(destList, 1, 1 + (destList.length - 1), stride);

            if (idx > -1) {
                current = stride;

                return true;
            }

            idx = -idx - 1;

            if (idx >= destList.length) {
                return false;
            }

            if (destList[idx] < current) {
                current = destList[idx];

                return true;
            }

            return false;
        }

        /**
         * A run covering stride wins: the first run when its end passes stride, or the run just
         * before the insertion point. The search starts at index 1 and the first run was already
         * tested, which is why only idx above 1 is checked there.
         */
        @Override
        boolean advance(int[] destList, int[] lengths) {
            int pos = destList[0];

            if (pos >= current) {
                return false;
            }

            if (pos >= stride) {
                current = pos;

                return true;
            }

            if (lengths[0] > stride) {
                current = stride;

                return true;
            }

            if (destList.length < 2) {
                return false;
            }

            int idx = Arrays.binarySearch(destList, 1, 1 + (destList.length - 1), stride);

            if (idx > -1) {
                current = stride;

                return true;
            }

            idx = -idx - 1;

            if (idx >= destList.length) {
                // the last run may still cover the bound
                if (lengths[destList.length - 1] > stride) {
                    current = stride;

                    return true;
                }

                return false;
            }

            if (idx > 1 && lengths[idx - 1] > stride) {
                current = stride;

                return true;
            }

            if (destList[idx] < current) {
                current = destList[idx];

                return true;
            }

            return false;
        }

        @Override
        boolean advanceTo(int pos) {
            if (pos < 0) {
                return advance(buckets[-pos - 1]);
            }

            if (pos < current && pos >= stride) {
                current = pos;

                return true;
            }

            return false;
        }

        @Override
        int scanRange(int[] positions, int start, int end) {
            int idx = -1;

            for (int i = start; i < end; i++) {
                int pos = positions[i];

                if (pos < 0) {
                    if (advance(buckets[-pos - 1])) {
                        if (current == stride) {
                            return i;
                        }

                        idx = i;
                    }
                } else {
                    if (pos == stride) {
                        current = pos;

                        return i;
                    }

                    if (pos < current && pos > stride) {
                        idx = i;
                        current = pos;
                    }
                }
            }

            return idx;
        }
    }

    /**
     * Finds the first match over the whole segment: the smallest position of any list wins, down
     * to 0.
     */
    private class ZeroBoundCursor extends IndexCursor {
        ZeroBoundCursor(int[][] destList, int height, int colCount) {
            super(destList, height * colCount, colCount);
        }

        @Override
        boolean atEnd() {
            return current == 0;
        }

        @Override
        long currentRange() {
            if (current == 0) {
                return PackedPosition.pack(0, 0, 1);
            }

            if (current == startValue) {
                return 0L;
            }

            return PackedPosition.pack(current / stride, current % stride, 1);
        }

        @Override
        boolean advance(int[] destList) {
            if (destList[0] < current) {
                current = destList[0];

                return true;
            }

            return false;
        }

        @Override
        boolean advance(int[] destList, int[] lengths) {
            if (destList[0] < current) {
                current = destList[0];

                return true;
            }

            return false;
        }

        /**
         * A shared list contributes its first, and so smallest, item.
         */
        @Override
        boolean advanceTo(int pos) {
            if (pos < 0) {
                pos = buckets[-pos - 1][0];
            }

            if (pos < current) {
                current = pos;

                return true;
            }

            return false;
        }

        @Override
        int scanRange(int[] positions, int start, int end) {
            int idx = -1;

            for (int i = start; i < end; i++) {
                int pos = positions[i];

                if (pos < 0) {
                    pos = buckets[-pos - 1][0];
                }

                if (pos == 0) {
                    current = 0;

                    return i;
                }

                if (pos < current) {
                    idx = i;
                    current = pos;
                }
            }

            return idx;
        }
    }

    /**
     * Gathers every matching position for matches. Positions mostly arrive ascending; unsorted
     * records an out-of-order append so sortedValues sorts once, on demand. Subclasses other than
     * FullListCollector drop positions outside the requested window before they reach these
     * methods.
     */
    private abstract class IntListBuilder {
        /**
         * Position lists referred to by negative positions.
         */
        protected final int[][] segments;

        /**
         * Collected positions.
         */
        protected int[] values;

        /**
         * Number of collected positions.
         */
        protected int count = 0;

        /**
         * Set once a value smaller than the last collected one is appended.
         */
        protected boolean unsorted = false;

        protected IntListBuilder(int[][] segments) {
            this.segments = segments;
        }

        /**
         * Sorts only the first count items; the array may be longer than count, so callers must go
         * by size.
         */
        int[] sortedValues() {
            if (unsorted) {
                Arrays.sort(values, 0, 0 + count);

                unsorted = false;
            }

            return values;
        }

        int size() {
            return count;
        }

        /**
         * A negative value names a shared list, which is added whole. When the builder is empty,
         * the first value creates a four-slot array.
         */
        void addValue(int value) {
            if (value < 0) {
                addRange(segments[-value - 1]);

                return;
            }

            if (count > 0) {
                ensureCapacity(1);

                // A value below the last collected one marks the list unsorted.
                if (!unsorted && value < values[count - 1]) {
                    unsorted = true;
                }

                values[count++] = value;
            } else {
                count = 1;
                values = new int[] { value, 0, 0, 0 };
            }
        }

        /**
         * An empty builder adopts a whole list without copying; the adopted array is exactly full,
         * so any later append goes through ensureCapacity, which copies first and leaves the list
         * intact. An empty builder copies a partial range with four spare slots; a non-empty one
         * appends and compares the first new item with its last value.
         */
        void addRange(int[] destList, int start, int end) {
            if (start + 1 == end) {
                addValue(destList[start]);

                return;
            }

            if (count < 1) {
                if (start == 0 && end == destList.length) {
                    values = destList;
                    count = destList.length;

                    return;
                }

                values = new int[end - start + 4];

                System.arraycopy(destList, start, values, 0, end - start);

                count = end - start;

                return;
            }

            ensureCapacity(end - start);

            if (!unsorted && destList[start] < values[count - 1]) {
                unsorted = true;
            }

            System.arraycopy(destList, start, values, count, end - start);
            count += end - start;
        }

        /**
         * Walks a value table's position column, expanding negative references into their shared
         * lists.
         */
        void collectRange(int[] destList, int start, int end) {
            if (count < 1) {
                values = new int[end - start + 4];
            }

            for (; start < end; start++) {
                int pos = destList[start];

                if (pos < 0) {
                    addRange(segments[-pos - 1]);
                } else {
                    addValue(pos);
                }
            }
        }

        void addRange(int[] destList) {
            addRange(destList, 0, destList.length);
        }

        /**
         * Unlike addRange, entries may be negative references and are expanded.
         */
        void addRangeUnchecked(int[] destList) {
            collectRange(destList, 0, destList.length);
        }

        /**
         * Grows to count + size + 8 when the addition would not fit; an empty builder gets size +
         * 4 slots.
         */
        protected void ensureCapacity(int size) {
            if (count > 0) {
                if (count + size > values.length) {
                    int[] buffer = new int[count + size + 8];

                    System.arraycopy(values, 0, buffer, 0, count);

                    values = buffer;
                }
            } else {
                values = new int[size + 4];
            }
        }
    }

    /**
     * Keeps positions inside a window narrower than the segment. lower is the window's first cell
     * and upper one past its last; rows in between also hold cells outside the window columns,
     * which the column test removes.
     */
    private class IntListBuilderCursor extends IntListBuilder {
        private final int colStart;
        private final int colCount;
        /**
         * Bounds as positions: first window cell and one past the last, with width the segment's
         * column count.
         */
        private final int lower;
        private final int upper;
        private final int width;

        IntListBuilderCursor(int[][] items, int firstRow, int firstCol, int rows, int cols, int columnCount) {
            super(items);

            colStart = firstCol;
            colCount = cols;
            lower = firstRow * columnCount + firstCol;
            upper = (firstRow + rows - 1) * columnCount + firstCol + cols;
            width = columnCount;
        }

        @Override
        void addValue(int value) {
            if (value < 0) {
                addRange(segments[-value - 1]);

                return;
            }

            // The position must lie between the window's first and last cell and in its columns.
            if (value >= lower && value < upper) {
                int offset = value % width - colStart;

                if (offset >= 0 && offset < colCount) {
                    super.addValue(value);
                }
            }
        }

        /**
         * Skips a list starting at or beyond upper, jumps past items below lower by binary search,
         * then hands maximal stretches of in-window items to the base addRange, stopping at the
         * first item at or above upper. With 10 columns, rows 1 to 2 and columns 4 to 6, lower is
         * 14 and upper 27; the list 14, 15, 18, 24, 25 gives stretches 14 to 15 and 24 to 25,
         * since 18 lies in column 8.
         */
        @Override
        void addRange(int[] destList, int start, int end) {
            if (destList[start] >= upper) {
                return;
            }

            if (destList[start] < lower) {
                start = Arrays.binarySearch(destList, 1, 1 + (end - start - 1), lower);

                if (start < 0) {
                    start = -start - 1;

                    if (start == end) {
                        return;
                    }
                }
            }

            int pos = start;

            for (; start < end; start++) {
                int value = destList[start];

                if (value >= upper) {
                    break;
                }

                int offset = value % width - colStart;

                if (offset < 0 || offset >= colCount) {
                    if (pos < start) {
                        super.addRange(destList, pos, start);
                    }

                    pos = start + 1;
                }
            }

            if (start > pos) {
                super.addRange(destList, pos, start);
            }
        }
    }

    /**
     * Keeps positions in [lower, upper): used for a band of whole rows and for a column span of a
     * one-row segment, where either forms one contiguous range.
     */
    private class RangeFilterList extends IntListBuilder {
        private final int lower;
        private final int upper;

        RangeFilterList(int[][] items, int l, int limit) {
            super(items);

            lower = l;
            upper = limit;
        }

        @Override
        void addValue(int value) {
            if (value < 0) {
                addRange(segments[-value - 1]);

                return;
            }

            if (value >= lower && value < upper) {
                super.addValue(value);
            }
        }

        /**
         * Both ends are trimmed by binary search, so the stretch left is passed on in one copy.
         */
        @Override
        void addRange(int[] destList, int start, int end) {
            if (destList[start] >= upper) {
                return;
            }

            if (destList[start] < lower) {
                start = Arrays.binarySearch(destList, 1, 1 + (end - start - 1), lower);

                if (start < 0) {
                    start = -start - 1;

                    if (start == end) {
                        return;
                    }
                }
            }

            // cut off the part at or above the upper bound
            if (destList[end - 1] >= upper) {
                end = Arrays.binarySearch(destList, start, start + (end - start - 1), upper);

                if (end < 0) {
                    end = -end - 1;
                }
            }

            super.addRange(destList, start, end);
        }
    }

    /**
     * Keeps positions below bound, used for whole rows starting at row 0.
     */
    private class MaxFilterList extends IntListBuilder {
        private final int bound;

        MaxFilterList(int[][] items, int high) {
            super(items);

            bound = high;
        }

        @Override
        void addValue(int value) {
            if (value < 0) {
                addRange(segments[-value - 1]);

                return;
            }

            if (value < bound) {
                super.addValue(value);
            }
        }

        /**
         * Trims the tail at bound by binary search and passes the rest on in one copy.
         */
        @Override
        void addRange(int[] destList, int start, int end) {
            if (destList[0] >= bound) {
                return;
            }

            // cut off the part at or above the bound
            if (destList[end - 1] >= bound) {
                end = Arrays.binarySearch(destList, start, start + (end - start - 1), bound);

                if (end < 0) {
                    end = -end - 1;
                }
            }

            super.addRange(destList, start, end);
        }
    }

    /**
     * Just join the lists.
     */
    private class FullListCollector extends IntListBuilder {
        FullListCollector(int[][] items) {
            super(items);
        }

        /**
         * Appends every entry, expanding references into their full lists. pos tracks the last
         * value appended to detect order breaks; a shared list is checked by its first item
         * against pos, and then pos moves to its last item.
         */
        @Override
        void collectRange(int[] destList, int start, int end) {
            int pos;

            if (count < 1) {
                pos = -1;
                values = new int[end - start + 8];
            } else {
                pos = values[count - 1];

                if (count + end - start > values.length) {
                    int[] buffer = new int[count + end - start + 8];

                    System.arraycopy(values, 0, buffer, 0, count);

                    values = buffer;
                }
            }

            for (; start < end; start++) {
                int item = destList[start];

                if (item < 0) {
                    int[] value = segments[-item - 1];

                    if (!unsorted) {
                        if (pos > value[0]) {
                            unsorted = true;
                        } else {
                            pos = value[value.length - 1];
                        }
                    }

                    // Reserves room for this list plus the entries still to come.
                    ensureCapacity(value.length + end - start - 1);
                    System.arraycopy(value, 0, values, count, value.length);

                    count += value.length;
                } else {
                    values[count++] = item;

                    if (!unsorted) {
                        if (pos > item) {
                            unsorted = true;
                        } else {
                            pos = item;
                        }
                    }
                }
            }
        }
    }

    /**
     * One indexed part of rowCount rows by colCount columns. It keeps trimmed copies of the
     * planner's tables and lists with the count items removed, and answers each query by feeding
     * them to a cursor or list builder shaped to the requested window.
     */
    private class MatchedSegment extends IndexSegment {
        /**
         * Positions in this part are row times colCount plus column.
         */
        final int rowCount;
        final int colCount;
        /**
         * Value of the runs in slots 7 and 8, or null when this part has none.
         */
        final LookupValue nodeFilter;
        /**
         * Copied from the planner's exactMatch.
         */
        final boolean exactFlag;
        private final int[] runValues;
        private final int[] runPositions;
        private final double[] doubleValues;
        private final int[] doublePositions;
        private final String[] stringValues;
        private final int[] stringPositions;
        /**
         * Per-kind lists without count items, or null when no slot was used.
         */
        private final int[][] bucketPositions;
        /**
         * Shared position lists named by negative table positions, without count items.
         */
        private final int[][] segmentBuckets;

        /**
         * Snapshots the planner. A partly filled table is copied to its used size and detached
         * from the planner; a full table is shared as is, and buildPlan resets the counts before
         * filing the next segment.
         */
        MatchedSegment(FilterPlanner builder, int rowCount, int colCount, int row, int col, FilterRangeData filterRange, int kind) {
            super(row, col, filterRange, kind);

            this.rowCount = rowCount;
            this.colCount = colCount;

            // trim the buffers to their used size
            if (builder.runCount < 1) {
                runValues = null;
                runPositions = null;
            } else if (builder.runCount < builder.runValues.length) {
                runValues = new int[builder.runCount];

                System.arraycopy(builder.runValues, 0, runValues, 0, runValues.length);

                builder.runValues = null;
                runPositions = new int[runValues.length];

                System.arraycopy(builder.runPositions, 0, runPositions, 0, runPositions.length);

                builder.runPositions = null;
                builder.runCount = 0;
            } else {
                runValues = builder.runValues;
                runPositions = builder.runPositions;
            }

            if (builder.doubleCount < 1) {
                doubleValues = null;
                doublePositions = null;
            } else if (builder.doubleCount < builder.doubleValues.length) {
                doubleValues = new double[builder.doubleCount];

                System.arraycopy(builder.doubleValues, 0, doubleValues, 0, doubleValues.length);

                builder.doubleValues = null;
                doublePositions = new int[doubleValues.length];

                System.arraycopy(builder.doublePositions, 0, doublePositions, 0, doublePositions.length);

                builder.doublePositions = null;
                builder.doubleCount = 0;
            } else {
                doubleValues = builder.doubleValues;
                doublePositions = builder.doublePositions;
            }

            if (builder.stringCount < 1) {
                stringValues = null;
                stringPositions = null;
            } else if (builder.stringCount < builder.stringValues.length) {
                stringValues = new String[builder.stringCount];

                System.arraycopy(builder.stringValues, 0, stringValues, 0, stringValues.length);

                builder.stringValues = null;
                stringPositions = new int[stringValues.length];

                System.arraycopy(builder.stringPositions, 0, stringPositions, 0, stringPositions.length);

                builder.stringPositions = null;
                builder.stringCount = 0;
            } else {
                stringValues = builder.stringValues;
                stringPositions = builder.stringPositions;
            }

            int[] list = builder.bucketPositions[8];

            // With runs present, item 0 of both run lists must hold the count so the copy loop
            // below can drop it from each; without runs, both lists and the filter value are
            // dropped.
            if (list[0] > 0) {
                builder.bucketPositions[7][0] = list[0]; // run count for the run starts too
                nodeFilter = builder.nodeFilter;
            } else {
                builder.bucketPositions[8] = null;
                builder.bucketPositions[7] = null;
                nodeFilter = null;
            }

            int[][] buckets = null;

            // Every present slot is copied to an exact-size array without its count item, so here
            // each slot is a plain ascending list, with run starts in slot 7 and exclusive run
            // ends in slot 8.
            for (int i = 0; i < builder.bucketPositions.length; i++) {
                if (builder.bucketPositions[i] != null) {
                    if (buckets == null) {
                        buckets = new int[builder.bucketPositions.length][];
                    }

                    int[] source = builder.bucketPositions[i];
                    int[] target = new int[source[0]];

                    buckets[i] = target;

                    System.arraycopy(source, 1, target, 0, target.length);
                }
            }

            bucketPositions = buckets;

            // When the planner's array is exactly full it is reused and its lists replaced in
            // place; each list is read before its slot is overwritten.
            if (builder.segmentCount > 0) {
                if (builder.segmentBuckets.length == builder.segmentCount) {
                    segmentBuckets = builder.segmentBuckets;
                } else {
                    segmentBuckets = new int[builder.segmentCount][];
                }

                // drop the count item of each list
                for (int i = segmentBuckets.length - 1; i > -1; i--) {
                    int[] source = builder.segmentBuckets[i];
                    int[] target = new int[source[0]];

                    System.arraycopy(source, 1, target, 0, target.length);

                    segmentBuckets[i] = target;
                }
            } else {
                segmentBuckets = null;
            }

            exactFlag = builder.exactMatch;
        }

        @Override
        int rowCount() {
            return rowCount;
        }

        /**
         * Picks a downward cursor by window shape: the whole segment, a one-column segment, a band
         * of whole rows, a one-row segment, or a general window. applyCursor feeds it the lists.
         */
        @Override
        LookupArea firstMatch(LookupCriteria criteria, LookupContext context, int firstRow, int firstCol, int rows, int cols) {
            IndexCursor cursor;

            if (firstCol == 0 && cols == colCount) {
                if (firstRow == 0 && rows == rowCount) {
                    cursor = new ZeroBoundCursor(segmentBuckets, rows, cols);
                } else if (cols == 1) {
                    cursor = new UpperBoundCursor(segmentBuckets, firstRow, firstRow + rows, true);
                } else {
                    cursor = new LowerBoundCursor(segmentBuckets, firstRow, rows, cols);
                }
            } else if (rowCount == 1) {
                cursor = new UpperBoundCursor(segmentBuckets, firstCol, firstCol + cols, false);
            } else {
                cursor = new OffsetStridedCursor(segmentBuckets, firstRow, firstCol, rows, cols, colCount);
            }

            applyCursor(criteria, context, cursor);

            long range = cursor.currentRange();

            // A currentRange of 0 means no cell matched, so the window holds only the not-found
            // value.
            if (range == 0L) {
                return new UniformArea(criteria.notFound(), 15, rows, cols);
            }

            // The found value is placed at the packed row and column, relative to the window.
            return new BlockArea(cursor.node, criteria.notFound(), 15, rows, cols, PackedPosition.row(range), PackedPosition.column(range));
        }

        /**
         * Same shape choice as firstMatch, with cursors that move up toward the window's last
         * cell.
         */
        @Override
        LookupArea lastMatch(LookupCriteria criteria, LookupContext context, int firstRow, int firstCol, int rows, int cols) {
            IndexCursor cursor;

            if (firstCol == 0 && cols == colCount) {
                if (firstRow == 0 && rows == rowCount) {
                    cursor = new ForwardCursor(segmentBuckets, rows, cols);
                } else if (cols == 1) {
                    cursor = new ReverseCursor(segmentBuckets, firstRow, firstRow + rows, true);
                } else {
                    cursor = new UpperStridedCursor(segmentBuckets, firstRow, rows, cols);
                }
            } else if (rowCount == 1) {
                cursor = new ReverseCursor(segmentBuckets, firstCol, firstCol + cols, false);
            } else {
                cursor = new StridedRangeCursor(segmentBuckets, firstRow, firstCol, rows, cols, colCount);
            }

            applyCursor(criteria, context, cursor);

            long range = cursor.currentRange();

            if (range == 0L) {
                return new UniformArea(criteria.notFound(), 15, rows, cols);
            }

            return new BlockArea(cursor.node, criteria.notFound(), 15, rows, cols, PackedPosition.row(range), PackedPosition.column(range));
        }

        @Override
        LookupArea upperBound(LookupCriteria probe, LookupContext context, int firstRow, int firstCol, int rows, int cols) {
            return segmentFor(probe, context, firstRow, firstCol, rows, cols, true);
        }

        @Override
        LookupArea lowerBound(LookupCriteria probe, LookupContext context, int firstRow, int firstCol, int rows, int cols) {
            return segmentFor(probe, context, firstRow, firstCol, rows, cols, false);
        }

        /**
         * Finds the stored value nearest the probe on one side: the smallest above it with bMax,
         * the largest below it otherwise, and an exact value first. The value and its positions
         * then go to segmentForNode or segmentForList.
         */
        private LookupArea segmentFor(LookupCriteria probe, LookupContext context, int firstRow, int firstCol, int rows, int cols, boolean bMax) {
            LookupValue node = probe.value();

            switch (node.kind()) {
                case 1: {
                    double value = ((LookupNumber) node).value();
                    // Math.floor here, unlike the cast in the scan, so -2.5 gives origin -3; the
                    // second test accepts a value that areEqual matches to origin + 1.
                    int origin = (int) Math.floor(value);
                    boolean match;

                    if (NumberComparer.areEqual(value, (double) origin)) {
                        match = true;
                        value = origin;
                    } else if (NumberComparer.areEqual(value, (double) (origin + 1))) {
                        // prefer whole number
                        origin++;
                        match = true;
                        value = origin;
                    } else {
                        match = false;
                    }

                    double bound = 0.0;
                    int position = -1;

                    // With runValues 1, 3, 5 and probe 3.5, origin 3 is found but not matched, so
                    // position becomes 2; bMax takes bound 5, otherwise position 1 gives bound 3.
                    if (runPositions != null) {
                        position = Arrays.binarySearch(runValues, origin);

                        if (position > -1) {
                            if (match) {
                                return segmentForNode(probe, new LookupNumber(origin), runPositions[position], firstRow, firstCol,
                                        rows, cols, bMax);
                            }

                            position++;
                        } else {
                            position = -position - 1;
                        }

                        if (bMax) {
                            if (position < runValues.length) {
                                match = true;
                                bound = runValues[position];
                                position = runPositions[position];
                            } else {
                                match = false;
                            }
                        } else if (position > 0) {
                            match = true;
                            position--;
                            bound = runValues[position];
                            position = runPositions[position];
                        } else {
                            match = false;
                        }
                    } else {
                        match = false;
                    }

                    // Non-whole values compete with the whole candidate: an exact double returns
                    // at once, otherwise the nearer of the two bounds wins.
                    if (doublePositions != null) {
                        int pos = findDouble(value);

                        if (pos > -1) {
                            return segmentForNode(probe, new LookupNumber(value), doublePositions[pos], firstRow, firstCol, rows,
                                    cols, bMax);
                        }

                        int insert = -pos - 1;

                        if (bMax) {
                            if (insert < doubleValues.length) {
                                double temp = doubleValues[insert];

                                if (!match || temp < bound) {
                                    match = true;
                                    bound = temp;
                                    position = doublePositions[insert];
                                }
                            }
                        } else if (insert > 0) {
                            double temp = doubleValues[insert - 1];

                            if (!match || temp > bound) {
                                match = true;
                                bound = temp;
                                position = doublePositions[insert - 1];
                            }
                        }
                    }

                    return segmentForNode(probe, match ? new LookupNumber(bound) : null, position, firstRow, firstCol, rows, cols,
                            bMax);
                }

                case 2: {
                    // Without stored texts no text candidate exists; the runs may still answer in
                    // segmentForNode.
                    if (stringPositions == null) {
                        return segmentForNode(probe, null, -1, firstRow, firstCol, rows, cols, bMax);
                    }

                    // The probe text is searched as given in the upper-cased table; the insertion
                    // point supplies the neighbour on the bound side.
                    int origin = Arrays.binarySearch(stringValues, ((LookupText) node).value());

                    if (origin > -1) {
                        return segmentForNode(probe, node, stringPositions[origin], firstRow, firstCol, rows, cols,
                                bMax);
                    }

                    origin = -origin - 1;

                    LookupText text;

                    if (bMax) {
                        if (origin < stringValues.length) {
                            text = new LookupText(stringValues[origin]);
                            origin = stringPositions[origin];
                        } else {
                            text = null;
                        }
                    } else if (origin > 0) {
                        origin--;
                        text = new LookupText(stringValues[origin]);
                        origin = stringPositions[origin];
                    } else {
                        text = null;
                    }

                    return segmentForNode(probe, text, origin, firstRow, firstCol, rows, cols, bMax);
                }

                case 3:
                    if (bucketPositions == null) {
                        return segmentForNode(probe, null, -1, firstRow, firstCol, rows, cols, bMax);
                    }

                    // A TRUE probe takes the TRUE list, or the FALSE list when bMax is not set; a
                    // FALSE probe takes the FALSE list, or TRUE with bMax.
                    if (((LookupBoolean) node).value()) {
                        if (bucketPositions[10] != null) {
                            return segmentForList(probe, LookupBoolean.TRUE, bucketPositions[10], firstRow, firstCol, rows, cols,
                                    bMax);
                        }

                        if (!bMax && bucketPositions[11] != null) {
                            return segmentForList(probe, LookupBoolean.FALSE, bucketPositions[11], firstRow, firstCol, rows, cols,
                                    bMax);
                        }

                        return segmentForNode(probe, null, -1, firstRow, firstCol, rows, cols, bMax);
                    }

                    if (bucketPositions[11] != null) {
                        return segmentForList(probe, LookupBoolean.FALSE, bucketPositions[11], firstRow, firstCol, rows, cols, bMax);
                    }

                    if (bMax && bucketPositions[10] != null) {
                        return segmentForList(probe, LookupBoolean.TRUE, bucketPositions[10], firstRow, firstCol, rows, cols, bMax);
                    }

                    return segmentForNode(probe, null, -1, firstRow, firstCol, rows, cols, bMax);

                case 4: {
                    if (bucketPositions == null) {
                        return segmentForNode(probe, null, -1, firstRow, firstCol, rows, cols, bMax);
                    }

                    // Error slots are scanned from 6 down. An error that meets the probe returns
                    // at once; otherwise closest keeps the error on the bound side of the probe
                    // that compare ranks nearest.
                    LookupError closest = null;

                    // find the closest error value
                    for (int i = 6; i > -1; i--) {
                        if (bucketPositions[i] != null) {
                            LookupError error = LookupError.ofIndex(i);

                            if (probe.meets(error)) {
                                return segmentForList(probe, error, bucketPositions[i], firstRow, firstCol, rows, cols,
                                        bMax);
                            }

                            if (bMax == probe.compareToValue(error) > 0 && (closest == null || bMax == probe.compare(error, closest) < 0)) {
                                closest = error;
                            }
                        }
                    }

                    if (closest == null) {
                        return segmentForNode(probe, null, -1, firstRow, firstCol, rows, cols, bMax);
                    }

                    return segmentForList(probe, closest, bucketPositions[closest.index()], firstRow, firstCol, rows, cols,
                            bMax);
                }

                default:
                    // Empty and other probe kinds are not bounded here.
                    throw new LookupIndexException(6, "Unsupported data model for " + probe);
            }
        }

        /**
         * Chooses between the candidate tk, stored at pos, and the runs of the filter value. The
         * runs take part only if they exist, the filter has the probe's kind and compareToValue
         * puts it on the bound side. An equal candidate merges its cells into the runs, a nearer
         * one stands alone, otherwise the runs answer; without runs, the candidate alone or a
         * not-found area is returned.
         */
        private LookupArea segmentForNode(LookupCriteria pr, LookupValue tk, int pos, int firstRow, int firstCol, int rows, int cols, boolean bMax) {
            if (bucketPositions != null && bucketPositions[7] != null && nodeFilter.kind() == pr.valueKind()
                    && bMax == pr.compareToValue(nodeFilter) >= 0) {
                if (tk != null) {
                    int x = pr.compare(tk, nodeFilter);

                    if (x == 0) {
                        // A non-negative pos is one cell; a negative one names a shared list.
                        int[] single = { pos };
                        int[] list = pos < 0 ? segmentBuckets[-pos - 1] : single;

                        return mergeRuns(list, list.length, firstRow, firstCol, rows, cols, tk, pr.notFound());
                    }

                    if (bMax == x < 0) {
                        int[] single = { pos };

                        return makeSingleList(firstRow, firstCol, rows, cols, pos < 0 ? segmentBuckets[-pos - 1] : single,
                                tk, pr.notFound());
                    }
                }

                return makeSegment(firstRow, firstCol, rows, cols, bucketPositions[7], bucketPositions[8], nodeFilter,
                        pr.notFound());
            }

            if (tk == null) {
                return new UniformArea(pr.notFound(), 15, rows, cols);
            }

            int[] single = { pos };

            return makeSingleList(firstRow, firstCol, rows, cols, pos < 0 ? segmentBuckets[-pos - 1] : single, tk,
                    pr.notFound());
        }

        /**
         * Same choice as segmentForNode for a candidate already given as a position list.
         */
        private LookupArea segmentForList(LookupCriteria pr, LookupValue tk, int[] listA, int firstRow, int firstCol, int rows, int cols,
                boolean bMax) {
            if (bucketPositions[7] != null && nodeFilter.kind() == tk.kind() && bMax == pr.compareToValue(nodeFilter) >= 0) {
                if (tk != null) {
                    int x = pr.compare(tk, nodeFilter);

                    if (x == 0) {
                        return mergeRuns(listA, listA.length, firstRow, firstCol, rows, cols, tk, pr.notFound());
                    }

                    if (bMax == x < 0) {
                        return makeSingleList(firstRow, firstCol, rows, cols, listA, tk, pr.notFound());
                    }
                }

                return makeSegment(firstRow, firstCol, rows, cols, bucketPositions[7], bucketPositions[8], nodeFilter,
                        pr.notFound());
            }

            if (tk == null) {
                return new UniformArea(pr.notFound(), 15, rows, cols);
            }

            return makeSingleList(firstRow, firstCol, rows, cols, listA, tk, pr.notFound());
        }

        /**
         * Feeds the cursor every list whose value meets the criteria and stops once atEnd:
         * per-kind slots from 11 down, then the filter runs, then numbers, then texts. Whole
         * tables are scanned when all numbers or all texts meet; otherwise applyCriteria or
         * applyStringCriteria first narrow them to index ranges.
         */
        private void applyCursor(LookupCriteria pr, LookupContext ctx, IndexCursor cur) {
            if (bucketPositions != null) {
                for (int i = bucketPositions.length - 1; i > -1; i--) {
                    if (bucketPositions[i] != null) {
                        SingletonValue tk;

                        if (i < 7) {
                            tk = LookupError.ofIndex(i);
                        } else if (i == 9) {
                            tk = EmptyLookupValue.VALUE;
                        } else if (i == 10) {
                            tk = LookupBoolean.TRUE;
                        } else {
                            // Slots 7 and 8 hold runs and are skipped here.
                            if (i != 11) {
                                continue;
                            }

                            tk = LookupBoolean.FALSE;
                        }

                        // A list moves the cursor only if it holds a better position; node then
                        // records its value.
                        if (pr.meets(tk) && cur.advance(bucketPositions[i])) {
                            cur.node = tk;

                            if (cur.atEnd()) {
                                return;
                            }
                        }
                    }
                }

                // runs of cells equal to the filter node
                if (bucketPositions[7] != null && pr.meets(nodeFilter)
                        && cur.advance(bucketPositions[7], bucketPositions[8])) {
                    cur.node = nodeFilter;

                    if (cur.atEnd()) {
                        return;
                    }
                }
            }

            // allNumbersMeet feeds whole tables, noNumberMeets skips them, and anything in between
            // is worked out per value.
            if (pr.allNumbersMeet()) {
                if (runPositions != null && applyRuns(cur)) {
                    return;
                }

                if (doublePositions != null && applyDoubles(cur)) {
                    return;
                }
            } else if (!pr.noNumberMeets() && (runValues != null || doubleValues != null) && applyCriteria(pr, cur, ctx)) {
                return;
            }

            if (pr.allTextsMeet()) {
                if (stringPositions != null && applyStrings(cur)) {
                    return;
                }
            } else if (!pr.noTextMeets() && stringPositions != null && applyStringCriteria(pr, cur, ctx)) {
                return;
            }
        }

        /**
         * Scans the whole table; the returned index names the value whose cells last moved the
         * cursor.
         */
        private boolean applyRuns(IndexCursor cur) {
            int pos = cur.scanRange(runPositions, 0, runPositions.length);

            if (pos > -1) {
                cur.node = new LookupNumber(runValues[pos]);

                return cur.atEnd();
            }

            return false;
        }

        private boolean applyDoubles(IndexCursor cur) {
            int pos = cur.scanRange(doublePositions, 0, doublePositions.length);

            if (pos > -1) {
                cur.node = new LookupNumber(doubleValues[pos]);

                return cur.atEnd();
            }

            return false;
        }

        private boolean applyStrings(IndexCursor cur) {
            int pos = cur.scanRange(stringPositions, 0, stringPositions.length);

            if (pos > -1) {
                cur.node = new LookupText(stringValues[pos]);

                return cur.atEnd();
            }

            return false;
        }

        /**
         * Scans entries start to end; LookupNumber.ZERO stands for 0 instead of a new object.
         */
        private boolean applyRunRange(IndexCursor cur, int start, int end) {
            int pos = cur.scanRange(runPositions, start, end);

            if (pos > -1) {
                int value = runValues[pos];

                cur.node = value == 0 ? LookupNumber.ZERO : new LookupNumber(value);

                return cur.atEnd();
            }

            return false;
        }

        private boolean applyDoubleRange(IndexCursor cur, int start, int end) {
            int pos = cur.scanRange(doublePositions, start, end);

            if (pos > -1) {
                cur.node = new LookupNumber(doubleValues[pos]);

                return cur.atEnd();
            }

            return false;
        }

        /**
         * Exact lookup of one number: a whole value searches the whole number table, any other
         * value findDouble over the non-whole table.
         */
        private boolean applyDouble(IndexCursor cur, double value) {
            int intValue = (int) value;
            boolean match;

            if (NumberComparer.areEqual(value, (double) intValue)) {
                match = true;
            } else {
                // prefer whole number
                intValue++;
                match = NumberComparer.areEqual(value, (double) intValue);
            }

            if (match) {
                if (runValues == null) {
                    return false;
                }

                int pos = Arrays.binarySearch(runValues, intValue);

                // advanceTo takes a negative entry as its shared list.
                if (pos > -1 && cur.advanceTo(runPositions[pos])) {
                    cur.node = intValue == 0 ? LookupNumber.ZERO : new LookupNumber(intValue);

                    return cur.atEnd();
                }
            } else if (doubleValues != null) {
                int pos = findDouble(value);

                if (pos > -1 && cur.advanceTo(doublePositions[pos])) {
                    cur.node = new LookupNumber(value);

                    return cur.atEnd();
                }
            }

            return false;
        }

        // all values except the given one
        private boolean applyDoubleRelation(IndexCursor cur, double value) {
            // Scans both tables except the entry equal to value. For a whole value that means all
            // non-whole numbers plus the whole number ranges on each side of it; for a fraction,
            // all whole numbers plus the non-whole ranges around it. With runValues 1, 3, 5 and
            // value 3, the ranges are indexes 0 and 2.
            int intValue = (int) value;
            boolean match;

            if (NumberComparer.areEqual(value, (double) intValue)) {
                match = true;
            } else {
                // prefer whole number
                intValue++;
                match = NumberComparer.areEqual(value, (double) intValue);
            }

            if (match) {
                if (doubleValues != null) {
                    if (applyDoubles(cur)) {
                        return true;
                    }

                    if (runValues == null) {
                        return false;
                    }
                }

                int pos = Arrays.binarySearch(runValues, intValue);

                if (pos < 0) {
                    return applyRuns(cur);
                }

                if (pos > 0 && applyRunRange(cur, 0, pos)) {
                    return true;
                }

                pos++;

                if (pos >= runValues.length) {
                    return false;
                }

                return applyRunRange(cur, pos, runValues.length);
            }

            if (runValues != null) {
                if (applyRuns(cur)) {
                    return true;
                }

                if (doubleValues == null) {
                    return false;
                }
            }

            int pos = findDouble(value);

            if (pos < 0) {
                return applyDoubles(cur);
            }

            if (pos > 0 && applyDoubleRange(cur, 0, pos)) {
                return true;
            }

            pos++;

            if (pos >= doubleValues.length) {
                return false;
            }

            return applyDoubleRange(cur, pos, doubleValues.length);
        }

        private boolean applyCriteria(LookupCriteria pr, IndexCursor cur, LookupContext ctx) {
            // Relational criteria on a number use binary searches to turn the operator into one
            // index range per table.
            if (pr.valueKind() == 1) {
                double value = ((NumberCriteria) pr).number();

                // 9 less than, 10 less or equal, 11 equal, 12 greater or equal, 13 greater than, 14 not equal
                switch (pr.operator()) {
                    case 9:
                        // Less than: the non-whole range ends at the entry equal to value or at
                        // the insertion point, excluding value itself.
                        if (doubleValues != null) {
                            int pos = findDouble(value);

                            if (pos < 0) {
                                pos = -pos - 1;
                            }

                            if (pos > 0 && applyDoubleRange(cur, 0, pos)) {
                                return true;
                            }
                        }

                        if (runValues != null) {
                            // Whole numbers are searched at floor(value), and a fractional value
                            // keeps an equal floor entry. With runValues 1, 3, 5 and value 3.5, 3
                            // is found at index 1 and pos 2 takes 1 and 3; with value 3, pos stays
                            // 1 and takes only 1.
                            int pos = Arrays.binarySearch(runValues, (int) Math.floor(value));

                            if (pos < 0) {
                                pos = -pos - 1;
                            } else if (value > (int) Math.floor(value)) {
                                pos++;
                            }

                            if (pos > 0 && applyRunRange(cur, 0, pos)) {
                                return true;
                            }
                        }

                        return false;

                    // Less or equal: both ranges run through an equal entry.
                    case 10:
                        if (doubleValues != null) {
                            int pos = findDouble(value);
                            int end = pos < 0 ? -pos - 1 : pos + 1;

                            if (end > 0 && applyDoubleRange(cur, 0, end)) {
                                return true;
                            }
                        }

                        if (runValues != null) {
                            int pos = Arrays.binarySearch(runValues, (int) Math.floor(value));
                            int end = pos < 0 ? -pos - 1 : pos + 1;

                            if (end > 0 && applyRunRange(cur, 0, end)) {
                                return true;
                            }
                        }

                        return false;

                    case 11:
                        return applyDouble(cur, value);

                    // Greater or equal: a fractional value skips an equal floor entry, so 3.5 over
                    // 1, 3, 5 starts at 5, while 3 starts at 3.
                    case 12:
                        if (doubleValues != null) {
                            int pos = findDouble(value);

                            if (pos < 0) {
                                pos = -pos - 1;
                            }

                            if (pos < doubleValues.length && applyDoubleRange(cur, pos, doublePositions.length)) {
                                return true;
                            }
                        }

                        if (runValues != null) {
                            int pos = Arrays.binarySearch(runValues, (int) Math.floor(value));

                            if (pos < 0) {
                                pos = -pos - 1;
                            } else if (value > (int) Math.floor(value)) {
                                pos++;
                            }

                            if (pos < runValues.length && applyRunRange(cur, pos, runPositions.length)) {
                                return true;
                            }
                        }

                        return false;

                    // Greater than: an exact hit is skipped, so 3.5 and 3 both start at 5 over 1,
                    // 3, 5.
                    case 13:
                        if (doubleValues != null) {
                            int pos = findDouble(value);
                            int start = pos < 0 ? -pos - 1 : pos + 1;

                            if (start < doubleValues.length && applyDoubleRange(cur, start, doublePositions.length)) {
                                return true;
                            }
                        }

                        if (runValues != null) {
                            int pos = Arrays.binarySearch(runValues, (int) Math.floor(value));
                            int start = pos < 0 ? -pos - 1 : pos + 1;

                            if (start < runValues.length && applyRunRange(cur, start, runPositions.length)) {
                                return true;
                            }
                        }

                        return false;

                    case 14:
                        return applyDoubleRelation(cur, value);

                    default:
                        break;
                }
            }

            // accepted values
            double[] valueList = pr.acceptedNumbers();

            // Each accepted number is looked up exactly, until one brings the cursor to its end.
            if (valueList != null) {
                for (double value : valueList) {
                    if (applyDouble(cur, value)) {
                        return true;
                    }
                }

                return false;
            }

            // excluded values
            valueList = pr.excludedNumbers();

            // One excluded number reuses applyDoubleRelation. Otherwise the whole number indexes
            // of the excluded whole values are sorted and the ranges between them scanned from the
            // top: runValues 1 to 5 excluding 2 and 4 scan index 4, then 2, then 0.
            if (valueList != null) {
                if (valueList.length == 1) {
                    return applyDoubleRelation(cur, valueList[0]);
                }

                IntArrayList list = new IntArrayList(Math.min(4, valueList.length));

                if (runValues != null) {
                    boolean hasFraction = false;

                    for (double value : valueList) {
                        int intValue = (int) value;
                        boolean match;

                        if (NumberComparer.areEqual(value, (double) intValue)) {
                            match = true;
                        } else {
                            intValue++;
                            match = NumberComparer.areEqual(value, (double) intValue);
                        }

                        if (match) {
                            int pos = Arrays.binarySearch(runValues, intValue);

                            if (pos > -1) {
                                list.add(pos);
                            }
                        } else {
                            // A fractional excluded value cannot appear in the whole number table;
                            // it is remembered for the non-whole table.
                            hasFraction = true;
                        }
                    }

                    if (list.size() > 0) {
                        int[] values = list.items();
                        // Sorting lets the loop walk the gaps from the top; end is the exclusive
                        // top of the next gap.
                        Arrays.sort(values, 0, 0 + list.size());
                        int end = runValues.length;

                        // ranges between the excluded positions
                        for (int i = list.size() - 1; i > -1; i--) {
                            int next = values[i] + 1;

                            if (next == end) {
                                end--;
                            } else {
                                if (applyRunRange(cur, next, end)) {
                                    return true;
                                }

                                end = next - 1;
                            }
                        }

                        if (end > 0 && applyRunRange(cur, 0, end)) {
                            return true;
                        }
                    } else if (applyRuns(cur)) {
                        return true;
                    }

                    if (!hasFraction) {
                        return false;
                    }

                    list.clear();
                }

                if (doubleValues == null) {
                    return false;
                }

                // Same gap scan over the non-whole table, excluding only the values that are not
                // whole.
                for (double value : valueList) {
                    int intValue = (int) value;

                    if (!NumberComparer.areEqual(value, (double) intValue) && !NumberComparer.areEqual(value, (double) (intValue + 1))) {
                        int pos = findDouble(value);

                        if (pos > -1) {
                            list.add(pos);
                        }
                    }
                }

                if (list.size() > 0) {
                    int[] values = list.items();
                    Arrays.sort(values, 0, 0 + list.size());
                    int end = doubleValues.length;

                    for (int i = list.size() - 1; i > -1; i--) {
                        int next = values[i] + 1;

                        if (next == end) {
                            end--;
                        } else {
                            if (applyDoubleRange(cur, next, end)) {
                                return true;
                            }

                            end = next - 1;
                        }
                    }

                    return end > 0 && applyDoubleRange(cur, 0, end);
                }

                if (applyDoubles(cur)) {
                    return true;
                }

                return false;
            }

            // Otherwise each stored number is tested with meets, from the largest down.
            if (runValues != null) {
                for (int i = runValues.length - 1; i > -1; i--) {
                    LookupNumber node = new LookupNumber(runValues[i]);

                    if (pr.meets(node) && cur.advanceTo(runPositions[i])) {
                        cur.node = node;

                        if (cur.atEnd()) {
                            return true;
                        }
                    }
                }
            }

            if (doubleValues != null) {
                for (int i = doubleValues.length - 1; i > -1; i--) {
                    LookupNumber node = new LookupNumber(doubleValues[i]);

                    if (pr.meets(node) && cur.advanceTo(doublePositions[i])) {
                        cur.node = node;

                        if (cur.atEnd()) {
                            return true;
                        }
                    }
                }
            }

            return false;
        }

        /**
         * Scans every text except the one at index; a negative index, a miss, scans them all.
         */
        private boolean applyStringIndex(IndexCursor cursor, int index) {
            if (index < 0) {
                return applyStrings(cursor);
            }

            if (index > 0 && applyStringRange(cursor, 0, index)) {
                return true;
            }

            if (index + 1 >= stringValues.length) {
                return false;
            }

            return applyStringRange(cursor, index + 1, stringValues.length);
        }

        private boolean applyStringRange(IndexCursor cursor, int start, int end) {
            int index = cursor.scanRange(stringPositions, start, end);

            if (index > -1) {
                cursor.node = new LookupText(stringValues[index]);

                return cursor.atEnd();
            }

            return false;
        }

        /**
         * Texts are compared upper-cased, as stored. Wildcard patterns test each stored text;
         * plain texts map operators 9 to 14 to table ranges by binary search, as for numbers;
         * accepted, excluded and general criteria follow the number scheme.
         */
        private boolean applyStringCriteria(LookupCriteria criteria, IndexCursor cursor, LookupContext context) {
            if (criteria.valueKind() == 2) {
                TextCriteria textCriteria = (TextCriteria) criteria;

                if (textCriteria.pattern().hasWildcards()) {
                    for (int i = stringValues.length - 1; i > -1; i--) {
                        // Each text matching the pattern is offered, from the last table entry
                        // down.
                        if (textCriteria.pattern().matches(stringValues[i]) && cursor.advanceTo(stringPositions[i])) {
                            cursor.node = new LookupText(stringValues[i]);

                            if (cursor.atEnd()) {
                                return true;
                            }
                        }
                    }

                    return false;
                }

                // index is an exact hit or the negative insertion code.
                int index = Arrays.binarySearch(stringValues, textCriteria.pattern().text().toUpperCase());

                switch (criteria.operator()) {
                    case 9:
                        if (index < 0) {
                            index = -index - 1;
                        }

                        return index > 0 && applyStringRange(cursor, 0, index);

                    case 10: {
                        int end = index < 0 ? -index - 1 : index + 1;

                        return end > 0 && applyStringRange(cursor, 0, end);
                    }

                    case 11:
                        if (index > -1 && cursor.advanceTo(stringPositions[index])) {
                            cursor.node = new LookupText(stringValues[index]);

                            return cursor.atEnd();
                        }

                        return false;

                    case 12:
                        if (index < 0) {
                            index = -index - 1;
                        }

                        return index < stringValues.length && applyStringRange(cursor, index, stringPositions.length);

                    case 13: {
                        int start = index < 0 ? -index - 1 : index + 1;

                        return start < stringValues.length && applyStringRange(cursor, start, stringPositions.length);
                    }

                    case 14:
                        return applyStringIndex(cursor, index);

                    default:
                        break;
                }
            }

            String[] arrayText = criteria.acceptedTexts();

            if (arrayText != null) {
                for (String text : arrayText) {
                    int textIndex = Arrays.binarySearch(stringValues, text.toUpperCase());

                    if (textIndex > -1 && cursor.advanceTo(stringPositions[textIndex])) {
                        cursor.node = new LookupText(stringValues[textIndex]);

                        if (cursor.atEnd()) {
                            return true;
                        }
                    }
                }

                return false;
            }

            arrayText = criteria.excludedTexts();

            if (arrayText != null) {
                if (arrayText.length == 1) {
                    return applyStringIndex(cursor, Arrays.binarySearch(stringValues, arrayText[0].toUpperCase()));
                }

                IntArrayList validIndexes = new IntArrayList(Math.min(4, arrayText.length));

                for (String text : arrayText) {
                    int textIndex = Arrays.binarySearch(stringValues, text.toUpperCase());

                    if (textIndex > -1) {
                        validIndexes.add(textIndex);
                    }
                }

                if (validIndexes.size() > 0) {
                    int[] indexes = validIndexes.items();
                    Arrays.sort(indexes, 0, 0 + validIndexes.size());
                    int end = stringValues.length;

                    for (int i = validIndexes.size() - 1; i > -1; i--) {
                        int next = indexes[i] + 1;

                        if (next == end) {
                            end--;
                        } else {
                            if (applyStringRange(cursor, next, end)) {
                                return true;
                            }

                            end = next - 1;
                        }
                    }

                    return end > 0 && applyStringRange(cursor, 0, end);
                }

                if (applyStrings(cursor)) {
                    return true;
                }

                return false;
            }

            for (int i = stringValues.length - 1; i > -1; i--) {
                LookupText stringItem = new LookupText(stringValues[i]);

                if (criteria.meets(stringItem) && cursor.advanceTo(stringPositions[i])) {
                    cursor.node = stringItem;

                    if (cursor.atEnd()) {
                        return true;
                    }
                }
            }

            return false;
        }

        // collects the positions matching the criteria
        @Override
        LookupArea matches(LookupCriteria criteria, LookupContext context, int firstRow, int firstCol, int rows, int cols) {
            // Picks a collector by window shape: the whole segment, rows from 0, a band of whole
            // rows, a column span of a one-row segment, or a general window.
            IntListBuilder list;

            if (firstCol == 0 && cols == colCount) {
                if (firstRow == 0) {
                    if (rows == rowCount) {
                        list = new FullListCollector(segmentBuckets);
                    } else {
                        list = new MaxFilterList(segmentBuckets, rows * cols);
                    }
                } else {
                    list = new RangeFilterList(segmentBuckets, firstRow * cols, (firstRow + rows) * cols);
                }
            } else if (rowCount == 1) {
                list = new RangeFilterList(segmentBuckets, firstCol, firstCol + cols);
            } else {
                list = new IntListBuilderCursor(segmentBuckets, firstRow, firstCol, rows, cols, colCount);
            }

            // Adds each per-kind list whose value meets the criteria; slots 7 and 8 are skipped.
            if (bucketPositions != null) {
                for (int i = bucketPositions.length - 1; i > -1; i--) {
                    if (bucketPositions[i] != null) {
                        SingletonValue typeItem;

                        if (i < 7) {
                            typeItem = LookupError.ofIndex(i);
                        } else if (i == 9) {
                            typeItem = EmptyLookupValue.VALUE;
                        } else if (i == 10) {
                            typeItem = LookupBoolean.TRUE;
                        } else {
                            if (i != 11) {
                                continue;
                            }

                            typeItem = LookupBoolean.FALSE;
                        }

                        if (criteria.meets(typeItem)) {
                            list.addRange(bucketPositions[i]);
                        }
                    }
                }
            }

            if (criteria.allNumbersMeet()) {
                if (runPositions != null) {
                    // Table positions may be negative references, so the expanding
                    // addRangeUnchecked is used.
                    list.addRangeUnchecked(runPositions);
                }

                if (doublePositions != null) {
                    list.addRangeUnchecked(doublePositions);
                }
            } else if (!criteria.noNumberMeets() && (runValues != null || doubleValues != null)) {
                collectCriteria(list, criteria, context);
            }

            if (criteria.allTextsMeet()) {
                if (stringPositions != null) {
                    list.addRangeUnchecked(stringPositions);
                }
            } else if (!criteria.noTextMeets() && stringPositions != null) {
                collectStringCriteria(list, criteria, context);
            }

            // When the filter value meets, its runs are merged with the collected cells into TRUE
            // runs on a FALSE background.
            if (bucketPositions != null && bucketPositions[7] != null && criteria.meets(nodeFilter)) {
                if (list.size() < 1) {
                    return makeSegment(firstRow, firstCol, rows, cols, bucketPositions[7], bucketPositions[8], LookupBoolean.TRUE,
                            LookupBoolean.FALSE);
                }

                return mergeRuns(list.sortedValues(), list.size(), firstRow, firstCol, rows, cols, LookupBoolean.TRUE, LookupBoolean.FALSE);
            }

            if (list.size() < 1) {
                return new UniformArea(LookupBoolean.FALSE, 15, rows, cols);
            }

            int[] values = list.sortedValues();

            // One match becomes a BlockArea at its row and column relative to the window.
            if (list.size() == 1) {
                int pos = values[0];

                return new BlockArea(LookupBoolean.TRUE, LookupBoolean.FALSE, 15, rows, cols, pos / colCount - firstRow, pos % colCount - firstCol, 0, 0,
                        false, false, false);
            }

            // Trims the array to the collected count before handing it on.
            if (list.size() < values.length) {
                int[] buffer = new int[list.size()];

                System.arraycopy(values, 0, buffer, 0, buffer.length);

                values = buffer;
            }

            // A one-row segment gives a horizontal LineArea over the window's columns, a
            // one-column segment a vertical one, and anything else a WindowArea.
            if (rowCount == 1) {
                return new LineArea(LookupBoolean.FALSE, LookupBoolean.TRUE, 15, values, false, firstCol, cols, -1, false);
            }

            if (colCount == 1) {
                return new LineArea(LookupBoolean.FALSE, LookupBoolean.TRUE, 15, values, true, firstRow, rows, -1, false);
            }

            return new WindowArea(LookupBoolean.FALSE, LookupBoolean.TRUE, 15, values, rowCount, colCount, firstRow, firstCol, rows, cols, -1, -1, false);
        }

        /**
         * Binary search with tolerance: an exact hit, or a neighbour of the insertion point that
         * areEqual accepts, gives its index; otherwise the result is the usual negative insertion
         * code.
         */
        private int findDouble(double value) {
            int pos = Arrays.binarySearch(doubleValues, value);

            if (pos > -1) {
                return pos;
            }

            pos = -pos - 1;

            if (pos < doubleValues.length) {
                if (NumberComparer.areEqual(doubleValues[pos], value)) {
                    return pos;
                }

                if (pos > 0 && NumberComparer.areEqual(doubleValues[pos - 1], value)) {
                    return pos - 1;
                }
            } else if (NumberComparer.areEqual(doubleValues[pos - 1], value)) {
                return pos - 1;
            }

            return -pos - 1;
        }

        /**
         * Adds the positions of one number: a whole value from the whole number table, any other
         * value from the non-whole table.
         */
        private void collectDouble(IntListBuilder list, double value) {
            int intValue = (int) value;
            boolean match;

            if (NumberComparer.areEqual(value, (double) intValue)) {
                match = true;
            } else {
                // prefer whole number
                intValue++;
                match = NumberComparer.areEqual(value, (double) intValue);
            }

            if (match) {
                if (runValues != null) {
                    int pos = Arrays.binarySearch(runValues, intValue);

                    if (pos > -1) {
                        list.addValue(runPositions[pos]);
                    }
                }
            } else if (doubleValues != null) {
                int pos = findDouble(value);

                if (pos > -1) {
                    list.addValue(doublePositions[pos]);
                }
            }
        }

        // all values except the given one
        private void collectDoubleRelation(IntListBuilder list, double value) {
            // Adds the positions of all numbers except value, using the same ranges as
            // applyDoubleRelation.
            int intValue = (int) value;
            boolean match;

            if (NumberComparer.areEqual(value, (double) intValue)) {
                match = true;
            } else {
                // prefer whole number
                intValue++;
                match = NumberComparer.areEqual(value, (double) intValue);
            }

            if (match) {
                if (doubleValues != null) {
                    list.addRangeUnchecked(doublePositions);

                    if (runValues == null) {
                        return;
                    }
                }

                int pos = Arrays.binarySearch(runValues, intValue);

                if (pos < 0) {
                    list.addRangeUnchecked(runPositions);
                } else {
                    if (pos > 0) {
                        list.collectRange(runPositions, 0, pos);
                    }

                    pos++;

                    if (pos < runPositions.length) {
                        list.collectRange(runPositions, pos, runPositions.length);
                    }
                }
            } else {
                if (runValues != null) {
                    list.addRangeUnchecked(runPositions);

                    if (doubleValues == null) {
                        return;
                    }
                }

                int pos = findDouble(value);

                if (pos < 0) {
                    list.addRangeUnchecked(doublePositions);
                } else {
                    if (pos > 0) {
                        list.collectRange(doublePositions, 0, pos);
                    }

                    pos++;

                    if (pos < doublePositions.length) {
                        list.collectRange(doublePositions, pos, doublePositions.length);
                    }
                }
            }
        }

        private void collectCriteria(IntListBuilder builder, LookupCriteria criteria, LookupContext context) {
            // Number operators 9 to 14 become table ranges exactly as in applyCriteria, but every
            // position in the ranges is collected instead of fed to a cursor.
            if (criteria.valueKind() == 1) {
                double value = ((NumberCriteria) criteria).number();

                // 9 less than, 10 less or equal, 11 equal, 12 greater or equal, 13 greater than, 14 not equal
                switch (criteria.operator()) {
                    case 9:
                        if (doubleValues != null) {
                            int pos = findDouble(value);

                            if (pos < 0) {
                                pos = -pos - 1;
                            }

                            if (pos > 0) {
                                builder.collectRange(doublePositions, 0, pos);
                            }
                        }

                        if (runValues != null) {
                            int pos = Arrays.binarySearch(runValues, (int) Math.floor(value));

                            if (pos < 0) {
                                pos = -pos - 1;
                            } else if (value > (int) Math.floor(value)) {
                                pos++;
                            }

                            if (pos > 0) {
                                builder.collectRange(runPositions, 0, pos);
                            }
                        }

                        return;

                    case 10:
                        if (doubleValues != null) {
                            int pos = findDouble(value);
                            int end = pos < 0 ? -pos - 1 : pos + 1;

                            if (end > 0) {
                                builder.collectRange(doublePositions, 0, end);
                            }
                        }

                        if (runValues != null) {
                            int pos = Arrays.binarySearch(runValues, (int) Math.floor(value));
                            int end = pos < 0 ? -pos - 1 : pos + 1;

                            if (end > 0) {
                                builder.collectRange(runPositions, 0, end);
                            }
                        }

                        return;

                    case 11:
                        collectDouble(builder, value);

                        return;

                    case 12:
                        if (doubleValues != null) {
                            int pos = findDouble(value);

                            if (pos < 0) {
                                pos = -pos - 1;
                            }

                            if (pos < doubleValues.length) {
                                builder.collectRange(doublePositions, pos, doublePositions.length);
                            }
                        }

                        if (runValues != null) {
                            int pos = Arrays.binarySearch(runValues, (int) Math.floor(value));

                            if (pos < 0) {
                                pos = -pos - 1;
                            } else if (value > (int) Math.floor(value)) {
                                pos++;
                            }

                            if (pos < runValues.length) {
                                builder.collectRange(runPositions, pos, runPositions.length);
                            }
                        }

                        return;

                    case 13:
                        if (doubleValues != null) {
                            int pos = findDouble(value);
                            int start = pos < 0 ? -pos - 1 : pos + 1;

                            if (start < doubleValues.length) {
                                builder.collectRange(doublePositions, start, doublePositions.length);
                            }
                        }

                        if (runValues != null) {
                            int pos = Arrays.binarySearch(runValues, (int) Math.floor(value));
                            int start = pos < 0 ? -pos - 1 : pos + 1;

                            if (start < runValues.length) {
                                builder.collectRange(runPositions, start, runPositions.length);
                            }
                        }

                        return;

                    case 14:
                        collectDoubleRelation(builder, value);

                        return;

                    default:
                        break;
                }
            }

            // accepted values
            double[] valueList = criteria.acceptedNumbers();

            if (valueList != null) {
                for (double value : valueList) {
                    collectDouble(builder, value);
                }

                return;
            }

            // excluded values
            valueList = criteria.excludedNumbers();

            // Several excluded numbers: ranges between excluded indexes are collected from the
            // top, as in applyCriteria.
            if (valueList != null) {
                if (valueList.length == 1) {
                    collectDoubleRelation(builder, valueList[0]);

                    return;
                }

                IntArrayList list = new IntArrayList(Math.min(4, valueList.length));

                if (runValues != null) {
                    boolean hasFraction = false;

                    for (double value : valueList) {
                        int intValue = (int) value;
                        boolean match;

                        if (NumberComparer.areEqual(value, (double) intValue)) {
                            match = true;
                        } else {
                            intValue++;
                            match = NumberComparer.areEqual(value, (double) intValue);
                        }

                        if (match) {
                            int pos = Arrays.binarySearch(runValues, intValue);

                            if (pos > -1) {
                                list.add(pos);
                            }
                        } else {
                            hasFraction = true;
                        }
                    }

                    if (list.size() > 0) {
                        int[] values = list.items();
                        Arrays.sort(values, 0, 0 + list.size());
                        int end = runValues.length;

                        // ranges between the excluded positions
                        for (int i = list.size() - 1; i > -1; i--) {
                            int next = values[i] + 1;

                            if (next == end) {
                                end--;
                            } else {
                                builder.collectRange(runPositions, next, end);
                                end = next - 1;
                            }
                        }

                        if (end > 0) {
                            builder.collectRange(runPositions, 0, end);
                        }
                    } else {
                        builder.addRangeUnchecked(runPositions);
                    }

                    if (!hasFraction) {
                        return;
                    }

                    list.clear();
                }

                if (doubleValues == null) {
                    return;
                }

                for (double value : valueList) {
                    int intValue = (int) value;

                    if (!NumberComparer.areEqual(value, (double) intValue) && !NumberComparer.areEqual(value, (double) (intValue + 1))) {
                        int pos = findDouble(value);

                        if (pos > -1) {
                            list.add(pos);
                        }
                    }
                }

                if (list.size() > 0) {
                    int[] values = list.items();
                    Arrays.sort(values, 0, 0 + list.size());
                    int end = doubleValues.length;

                    for (int i = list.size() - 1; i > -1; i--) {
                        int next = values[i] + 1;

                        if (next == end) {
                            end--;
                        } else {
                            builder.collectRange(doublePositions, next, end);
                            end = next - 1;
                        }
                    }

                    if (end > 0) {
                        builder.collectRange(doublePositions, 0, end);
                    }
                } else {
                    builder.addRangeUnchecked(doublePositions);
                }

                return;
            }

            // test the values one by one
            if (runValues != null) {
                for (int i = runValues.length - 1; i > -1; i--) {
                    if (criteria.meets(new LookupNumber(runValues[i]))) {
                        builder.addValue(runPositions[i]);
                    }
                }
            }

            if (doubleValues != null) {
                for (int i = doubleValues.length - 1; i > -1; i--) {
                    if (criteria.meets(new LookupNumber(doubleValues[i]))) {
                        builder.addValue(doublePositions[i]);
                    }
                }
            }
        }

        /**
         * Adds every text position except the entry at index; a negative index, a miss, adds them
         * all.
         */
        private void collectStringIndex(IntListBuilder builder, int index) {
            if (index < 0) {
                builder.addRangeUnchecked(stringPositions);
            } else {
                if (index > 0) {
                    builder.collectRange(stringPositions, 0, index);
                }

                index++;

                if (index < stringPositions.length) {
                    builder.collectRange(stringPositions, index, stringPositions.length);
                }
            }
        }

        /**
         * Text counterpart of collectCriteria, comparing upper-cased texts.
         */
        private void collectStringCriteria(IntListBuilder builder, LookupCriteria criteria, LookupContext context) {
            if (criteria.valueKind() == 2) {
                TextCriteria base = (TextCriteria) criteria;

                if (base.pattern().hasWildcards()) {
                    for (int i = 0; i < stringValues.length; i++) {
                        if (base.meets(stringValues[i])) {
                            builder.addValue(stringPositions[i]);
                        }
                    }

                    return;
                }

                int index = Arrays.binarySearch(stringValues, base.pattern().text().toUpperCase());

                switch (criteria.operator()) {
                    case 9:
                        if (index < 0) {
                            index = -index - 1;
                        }

                        if (index > 0) {
                            builder.collectRange(stringPositions, 0, index);
                        }

                        return;

                    case 10: {
                        int end = index < 0 ? -index - 1 : index + 1;

                        if (end > 0) {
                            builder.collectRange(stringPositions, 0, end);
                        }

                        return;
                    }

                    case 11:
                        if (index > -1) {
                            builder.addValue(stringPositions[index]);
                        }

                        return;

                    case 12:
                        if (index < 0) {
                            index = -index - 1;
                        }

                        if (index < stringValues.length) {
                            builder.collectRange(stringPositions, index, stringPositions.length);
                        }

                        return;

                    case 13: {
                        int start = index < 0 ? -index - 1 : index + 1;

                        if (start < stringValues.length) {
                            builder.collectRange(stringPositions, start, stringPositions.length);
                        }

                        return;
                    }

                    case 14:
                        collectStringIndex(builder, index);

                        return;

                    default:
                        break;
                }
            }

            String[] ranges = criteria.acceptedTexts();

            if (ranges != null) {
                for (String text : ranges) {
                    int textIndex = Arrays.binarySearch(stringValues, text.toUpperCase());

                    if (textIndex > -1) {
                        builder.addValue(stringPositions[textIndex]);
                    }
                }

                return;
            }

            ranges = criteria.excludedTexts();

            if (ranges != null) {
                if (ranges.length == 1) {
                    collectStringIndex(builder, Arrays.binarySearch(stringValues, ranges[0].toUpperCase()));

                    return;
                }

                IntArrayList validIndexes = new IntArrayList(Math.min(4, ranges.length));

                for (String text : ranges) {
                    int textIndex = Arrays.binarySearch(stringValues, text.toUpperCase());

                    if (textIndex > -1) {
                        validIndexes.add(textIndex);
                    }
                }

                if (validIndexes.size() > 0) {
                    int[] indexes = validIndexes.items();
                    Arrays.sort(indexes, 0, 0 + validIndexes.size());
                    int end = stringValues.length;

                    for (int i = validIndexes.size() - 1; i > -1; i--) {
                        int next = indexes[i] + 1;

                        if (next == end) {
                            end--;
                        } else {
                            builder.collectRange(stringPositions, next, end);
                            end = next - 1;
                        }
                    }

                    if (end > 0) {
                        builder.collectRange(stringPositions, 0, end);
                    }
                } else {
                    builder.addRangeUnchecked(stringPositions);
                }

                return;
            }

            for (int i = 0; i < stringValues.length; i++) {
                if (criteria.meets(new LookupText(stringValues[i]))) {
                    builder.addValue(stringPositions[i]);
                }
            }
        }

        // merges sorted single positions into the runs of the filter node
        private LookupArea mergeRuns(int[] cellIds, int count, int firstRow, int firstCol, int rows, int cols, LookupValue last,
                LookupValue first) {
            // Without runs the cells alone answer.
            int[] target = bucketPositions[7];

            if (target == null) {
                return makeSingleList(firstRow, firstCol, rows, cols, cellIds, last, first);
            }

            // list and lengths receive the merged starts and exclusive ends. idx0 indexes the old
            // runs and cursor holds the start of the next unmerged one, -1 when none is left; next
            // and idx track the current cell; pos is the output run being built and last0 its
            // exclusive end, -1 before the first.
            int[] source = bucketPositions[8];
            int[] list = new int[target.length + Math.min(count, 16)];
            int[] lengths = new int[list.length];
            int next = 0;
            int idx0 = 0;
            int pos = -1;
            int idx = cellIds[0];
            int cursor = target[0];
            int last0 = -1;

            // Each pass grows the open run by the current cell, joins an old run that starts where
            // the open run ends, or closes the open run and opens one at whichever comes first: a
            // cell right before the next old run, which absorbs that run, the old run itself, or
            // the lone cell.
            while (true) {
                if (idx == last0) {
                    last0++;

                    if (++next < count) {
                        idx = cellIds[next];

                        continue;
                    }
                } else {
                    if (cursor == last0) {
                        last0 = source[idx0];
                        idx0++;
                        cursor = idx0 < target.length ? target[idx0] : -1;

                        if (idx == last0) {
                            last0++;

                            if (++next < count) {
                                idx = cellIds[next];

                                continue;
                            }

                            break;
                        }

                        lengths[pos] = last0;
                    } else if (last0 > -1) {
                        lengths[pos] = last0;
                    }

                    pos++;

                    if (pos == list.length) {
                        int[] listTmp = new int[pos + Math.min(count - next + target.length - idx0, pos)];

                        System.arraycopy(list, 0, listTmp, 0, pos);

                        list = listTmp;

                        int[] lengthsTmp = new int[listTmp.length];

                        System.arraycopy(lengths, 0, lengthsTmp, 0, pos);

                        lengths = lengthsTmp;
                    }

                    if (idx == cursor - 1) {
                        list[pos] = idx;
                        last0 = source[idx0];
                        idx0++;
                        cursor = idx0 < target.length ? target[idx0] : -1;

                        if (++next < count) {
                            idx = cellIds[next];

                            continue;
                        }
                    } else {
                        if (idx >= cursor && cursor >= 0) {
                            list[pos] = cursor;
                            last0 = source[idx0];
                            idx0++;
                            cursor = idx0 < target.length ? target[idx0] : -1;

                            continue;
                        }

                        list[pos] = idx;
                        last0 = idx + 1;

                        if (++next < count) {
                            idx = cellIds[next];

                            continue;
                        }
                    }
                }

                break;
            }

            if (last0 > -1) {
                if (cursor > -1) {
                    if (last0 < cursor) {
                        lengths[pos] = last0;
                    } else {
                        lengths[pos] = source[idx0];
                        idx0++;
                    }
                } else {
                    lengths[pos] = last0;
                }

                pos++;
            }

            if (lengths.length != pos + target.length - idx0) {
                int[] listTmp = new int[pos + target.length - idx0];

                System.arraycopy(list, 0, listTmp, 0, pos);

                list = listTmp;

                int[] lengthsTmp = new int[pos + target.length - idx0];

                System.arraycopy(lengths, 0, lengthsTmp, 0, pos);

                lengths = lengthsTmp;
            }

            if (idx0 < target.length) {
                System.arraycopy(target, idx0, list, pos, target.length - idx0);
                System.arraycopy(source, idx0, lengths, pos, target.length - idx0);
            }

            return makeSegment(firstRow, firstCol, rows, cols, list, lengths, last, first);
        }

        private LookupArea makeSegment(int firstRow, int firstCol, int rows, int cols, int[] cellIds, int[] lengths,
                LookupValue leftBottom, LookupValue topRight) {
            if (rowCount == 1) {
                return makeRunSegment(cellIds, lengths, firstCol, cols, false, leftBottom, topRight);
            }

            if (colCount == 1) {
                return makeRunSegment(cellIds, lengths, firstRow, rows, true, leftBottom, topRight);
            }

            return new RunWindowArea(topRight, leftBottom, 15, cellIds, lengths, rowCount, colCount, firstRow, firstCol, rows, cols,
                    -1, -1, false);
        }

        private LookupArea makeRunSegment(int[] cellIds, int[] lengths, int wi, int lp, boolean ascending, LookupValue leftBottom,
                LookupValue topRight) {
            int[] stats = RunLineArea.runsInWindow(cellIds, lengths, wi, lp);

            if (stats[3] < 0) {
                return new UniformArea(topRight, ascending ? lp : 1, ascending ? 1 : lp);
            }

            int first = stats[0];
            int last = stats[1] - 1;
            int idx0 = stats[2];
            int idx1 = stats[3] + 1;

            // prefer the complement when the runs cover most of the line
            if (first == last) {
                if (idx0 == 0) {
                    if (idx1 == lp) {
                        return new UniformArea(leftBottom, ascending ? lp : 1, ascending ? 1 : lp);
                    }

                    if (idx1 << 1 > lp) {
                        return makeRunSegmentWith(new int[] { idx1 }, new int[] { lp }, 0, lp, ascending, stats,
                                leftBottom, topRight);
                    }
                } else if (idx1 == lp) {
                    if (idx0 + idx0 + 2 < lp) {
                        return makeRunSegmentWith(new int[] { 0 }, new int[] { idx0 }, 0, lp, ascending, stats,
                                leftBottom, topRight);
                    }
                } else if (idx1 - idx0 << 2 > (lp << 1) + lp) {
                    return makeRunSegmentWith(new int[] { 0, idx1 }, new int[] { idx0, lp }, 0, lp, ascending, stats,
                            leftBottom, topRight);
                }
            } else {
                int lengthSum = 0;
                int firstLength;

                if (idx0 == 0) {
                    firstLength = lengthSum + (lengths[first] - wi);
                } else {
                    firstLength = lengthSum + (lengths[first] - cellIds[first]);
                }

                int covered;

                if (idx1 == lp) {
                    covered = firstLength + (wi + lp - cellIds[last]);
                } else {
                    covered = firstLength + (lengths[last] - cellIds[last]);
                }

                if (first + 1 < last) {
                    for (int childIdx = first + 1; childIdx < last; childIdx++) {
                        covered += lengths[childIdx] - cellIds[childIdx];
                    }
                }

                if (idx0 == 0 && idx1 == lp) {
                    if (covered << 1 > lp) {
                        int[] sub = new int[last - first];
                        int[] sl = new int[sub.length];

                        for (int childIdx = sub.length - 1; childIdx > -1; childIdx--) {
                            sub[childIdx] = lengths[childIdx + first];
                            sl[childIdx] = cellIds[childIdx + first + 1];
                        }

                        return makeRunSegmentWith(sub, sl, wi, lp, ascending, stats, leftBottom, topRight);
                    }
                } else if (covered << 2 > (lp << 1) + lp) {
                    int[] sub;
                    int[] sl;

                    if (idx0 > 0) {
                        if (idx1 < lp) {
                            sub = new int[last - first + 2];
                            sl = new int[sub.length];
                            sub[sub.length - 1] = lengths[last];
                            sl[sl.length - 1] = wi + lp;

                            for (int childIdx = sub.length - 2; childIdx > 0; childIdx--) {
                                sub[childIdx] = lengths[childIdx + first - 1];
                                sl[childIdx] = cellIds[childIdx + first];
                            }
                        } else {
                            sub = new int[last - first + 1];
                            sl = new int[sub.length];

                            for (int childIdx = sub.length - 1; childIdx > 0; childIdx--) {
                                sub[childIdx] = lengths[childIdx + first - 1];
                                sl[childIdx] = cellIds[childIdx + first];
                            }
                        }

                        sub[0] = wi;
                        sl[0] = cellIds[first];
                    } else {
                        sub = new int[last - first + 1];
                        sl = new int[sub.length];
                        sub[sub.length - 1] = lengths[last];
                        sl[sl.length - 1] = wi + lp;

                        for (int childIdx = sub.length - 2; childIdx > -1; childIdx--) {
                            sub[childIdx] = lengths[childIdx + first];
                            sl[childIdx] = cellIds[childIdx + first + 1];
                        }
                    }

                    return makeRunSegmentWith(sub, sl, wi, lp, ascending, stats, leftBottom, topRight);
                }
            }

            return new RunLineArea(topRight, leftBottom, 15, cellIds, lengths, wi, lp, ascending, -1, false, stats);
        }

        private LookupArea makeRunSegmentWith(int[] cellIds, int[] lengths, int wi, int lp, boolean ascending, int[] stats,
                LookupValue leftBottom, LookupValue topRight) {
            stats[0] = 0;
            stats[1] = cellIds.length;
            stats[2] = cellIds[0] - wi;
            stats[3] = lengths[lengths.length - 1] - wi - 1;

            return new RunLineArea(leftBottom, topRight, 15, cellIds, lengths, wi, lp, ascending, -1, false, stats);
        }

        private LookupArea makeSingleList(int firstRow, int firstCol, int rows, int cols, int[] ids, LookupValue leftBottom,
                LookupValue topRight) {
            if (ids == null) {
                return new UniformArea(topRight, 15, rows, cols);
            }

            if (ids.length == 1) {
                int pos = ids[0];

                return new BlockArea(leftBottom, topRight, 15, rows, cols, pos / colCount - firstRow, pos % colCount - firstCol,
                        0, 0, false, false, false);
            }

            if (rowCount == 1) {
                return new LineArea(topRight, leftBottom, 15, ids, false, firstCol, cols, -1, false);
            }

            if (colCount == 1) {
                return new LineArea(topRight, leftBottom, 15, ids, true, firstRow, rows, -1, false);
            }

            return new WindowArea(topRight, leftBottom, 15, ids, rowCount, colCount, firstRow, firstCol, rows, cols, -1, -1,
                    false);
        }
    }

    private class CompositeSegment extends IndexSegment {
        private final int totalLength;
        private final IndexSegment[] parts;

        CompositeSegment(IndexSegment[] list, int length, int row, int col, FilterRangeData filterRange, int kind) {
            super(row, col, filterRange, kind);

            totalLength = length;
            parts = list;
        }

        @Override
        int rowCount() {
            return totalLength;
        }

        @Override
        LookupArea firstMatch(LookupCriteria criteria, LookupContext context, int firstRow, int firstCol, int rows, int cols) {
            int left = rows;

            for (int i = 0; i < parts.length; i++) {
                IndexSegment segment = parts[i];

                if (firstRow > 0) {
                    int size = segment.rowCount();

                    if (firstRow >= size) {
                        firstRow -= size;
                    } else {
                        if (firstRow + rows <= size) {
                            return segment.firstMatch(criteria, context, firstRow, firstCol, rows, cols);
                        }

                        LookupArea result = segment.firstMatch(criteria, context, firstRow, firstCol, size - firstRow, cols);

                        if (!foundNothing(criteria, result)) {
                            return result;
                        }

                        result.setFinished(true);
                        left -= size - firstRow;
                        firstRow = 0;
                    }
                } else {
                    if (left <= segment.rowCount()) {
                        LookupArea result = segment.firstMatch(criteria, context, 0, firstCol, left, cols);

                        result.startIteration();

                        if (result.moveNext()) {
                            result.setFinished(true);

                            return new BlockArea(result.currentValue(), criteria.notFound(), 15, rows, cols, rows - left + result.currentRow(),
                                    result.currentColumn());
                        }

                        result.setFinished(true);

                        if (criteria.meets(result.fillValue())) {
                            return new BlockArea(result.fillValue(), criteria.notFound(), 15, rows, cols, rows - left, 0);
                        }

                        return new UniformArea(criteria.notFound(), 15, rows, cols);
                    }

                    LookupArea result = segment.firstMatch(criteria, context, 0, firstCol, segment.rowCount(), cols);

                    result.startIteration();

                    if (result.moveNext()) {
                        result.setFinished(true);

                        return new BlockArea(result.currentValue(), criteria.notFound(), 15, rows, cols, rows - left + result.currentRow(), result.currentColumn());
                    }

                    result.setFinished(true);

                    if (criteria.meets(result.fillValue())) {
                        return new BlockArea(result.fillValue(), criteria.notFound(), 15, rows, cols, rows - left, 0);
                    }

                    left -= segment.rowCount();
                }
            }

            return new UniformArea(criteria.notFound(), 15, rows, cols);
        }

        @Override
        LookupArea lastMatch(LookupCriteria criteria, LookupContext context, int firstRow, int firstCol, int rows, int cols) {
            int i = 0;
            int lengths = rows;

            while (i < parts.length) {
                IndexSegment segment = parts[i];
                int size = segment.rowCount();

                if (firstRow >= size) {
                    firstRow -= size;
                    i++;

                    continue;
                }

                if (firstRow + rows <= size) {
                    return segment.lastMatch(criteria, context, firstRow, firstCol, rows, cols);
                }

                lengths -= size - firstRow;

                break;
            }

            int next = i + 1;

            while (next < parts.length) {
                IndexSegment segment = parts[next];

                if (lengths > segment.rowCount()) {
                    lengths -= segment.rowCount();
                    next++;

                    continue;
                }

                LookupArea result = segment.lastMatch(criteria, context, 0, firstCol, lengths, cols);

                result.startIteration();

                if (result.moveNext()) {
                    result.setFinished(true);

                    return new BlockArea(result.currentValue(), criteria.notFound(), 15, rows, cols, rows - lengths + result.currentRow(), result.currentColumn());
                }

                result.setFinished(true);

                if (criteria.meets(result.fillValue())) {
                    return new BlockArea(result.fillValue(), criteria.notFound(), 15, rows, cols, rows - 1, cols - 1);
                }

                break;
            }

            // search the preceding parts backwards
            if (--next > i) {
                for (; next > i; next--) {
                    IndexSegment segment = parts[next];
                    int size = segment.rowCount();

                    lengths += size;

                    LookupArea result = segment.lastMatch(criteria, context, 0, firstCol, size, cols);

                    result.startIteration();

                    if (result.moveNext()) {
                        result.setFinished(true);

                        return new BlockArea(result.currentValue(), criteria.notFound(), 15, rows, cols, rows - lengths + result.currentRow(),
                                result.currentColumn());
                    }

                    result.setFinished(true);

                    if (criteria.meets(result.fillValue())) {
                        return new BlockArea(result.fillValue(), criteria.notFound(), 15, rows, cols, rows - lengths + size - 1, cols - 1);
                    }
                }
            }

            return parts[i].lastMatch(criteria, context, firstRow, firstCol, parts[i].rowCount() - firstRow, cols);
        }

        @Override
        LookupArea matches(LookupCriteria lc, LookupContext context, int firstRow, int firstCol, int rows, int cols) {
            LookupArea[] items = null;
            int count = 0;
            int length = 0;
            LookupValue tk = null;

            for (int idx = 0; idx < parts.length; idx++) {
                IndexSegment seg = parts[idx];

                if (firstRow > 0) {
                    int len = seg.rowCount();

                    if (firstRow >= len) {
                        firstRow -= len;
                    } else {
                        if (firstRow + rows <= len) {
                            return seg.matches(lc, context, firstRow, firstCol, rows, cols);
                        }

                        LookupArea result = seg.matches(lc, context, firstRow, firstCol, len - firstRow, cols);

                        if (result.entryCount() < 0) {
                            length = len - firstRow;
                            tk = result.fillValue();
                        } else {
                            items = new LookupArea[parts.length - idx];
                            items[0] = result;
                            count = 1;
                        }

                        rows -= len - firstRow;
                        firstRow = 0;
                    }
                } else {
                    if (rows <= seg.rowCount()) {
                        LookupArea result = seg.matches(lc, context, 0, firstCol, rows, cols);

                        if (length > 0) {
                            if (result.entryCount() < 0 && result.fillValue() == tk) {
                                if (count < 1) {
                                    return new UniformArea(tk, 15, length + rows, cols);
                                }

                                if (items.length > count + 1) {
                                    LookupArea[] itemsTmp = new LookupArea[count + 1];

                                    System.arraycopy(items, 0, itemsTmp, 0, count);
                                    items = itemsTmp;
                                }

                                items[count++] = new UniformArea(tk, 15, length + rows, cols);

                                return new StackedArea(items, LookupBoolean.FALSE, 15);
                            }

                            if (count < 1) {
                                items = new LookupArea[2];
                            } else if (items.length > count + 2) {
                                LookupArea[] itemsTmp = new LookupArea[count + 2];

                                System.arraycopy(items, 0, itemsTmp, 0, count);
                                items = itemsTmp;
                            }

                            items[count++] = new UniformArea(tk, 15, length, cols);
                        }

                        if (items.length > count + 1) {
                            LookupArea[] itemsTmp = new LookupArea[count + 1];

                            System.arraycopy(items, 0, itemsTmp, 0, count);
                            items = itemsTmp;
                        }

                        items[count++] = result;

                        return new StackedArea(items, LookupBoolean.FALSE, 15);
                    }

                    LookupArea result = seg.matches(lc, context, 0, firstCol, seg.rowCount(), cols);

                    if (result.entryCount() < 0) {
                        if (length > 0) {
                            if (result.fillValue() == tk) {
                                length += seg.rowCount();
                            } else {
                                if (count < 1) {
                                    items = new LookupArea[parts.length - idx + 1];
                                }

                                items[count++] = new UniformArea(tk, 15, length, cols);
                                length = seg.rowCount();
                                tk = result.fillValue();
                            }
                        } else {
                            length = seg.rowCount();
                            tk = result.fillValue();
                        }
                    } else {
                        if (length > 0) {
                            if (count < 1) {
                                items = new LookupArea[parts.length - idx + 1];
                            }

                            items[count++] = new UniformArea(tk, 15, length, cols);
                            length = 0;
                        } else if (count < 1) {
                            items = new LookupArea[parts.length - idx];
                        }

                        items[count++] = result;
                    }

                    rows -= seg.rowCount();
                }
            }

            throw new LookupIndexException(6, "Invalid range data: " + rows);
        }

        @Override
        LookupArea upperBound(LookupCriteria lc, LookupContext context, int firstRow, int firstCol, int rows, int cols) {
            return compositeFor(lc, context, firstRow, firstCol, rows, cols, true);
        }

        @Override
        LookupArea lowerBound(LookupCriteria lc, LookupContext context, int firstRow, int firstCol, int rows, int cols) {
            return compositeFor(lc, context, firstRow, firstCol, rows, cols, false);
        }

        /**
         * Joins the bound results of the parts covering the requested rows.
         *
         * @param bMax true for the upper bound, false for the lower bound
         */
        private LookupArea compositeFor(LookupCriteria lc, LookupContext context, int firstRow, int firstCol, int rows, int cols, boolean bMax) {
            LookupArea[] items = null;
            int count = 0;
            boolean have = false;
            LookupValue tk = null;
            int length = 0;
            boolean lengthOfTk = false;
            int left = rows;

            for (int i = 0; i < parts.length; i++) {
                IndexSegment seg = parts[i];

                if (firstRow > 0) {
                    int len = seg.rowCount();

                    if (firstRow >= len) {
                        firstRow -= len;
                    } else {
                        if (firstRow + rows <= len) {
                            return bMax
                                    ? seg.upperBound(lc, context, firstRow, firstCol, rows, cols)
                                    : seg.lowerBound(lc, context, firstRow, firstCol, rows, cols);
                        }

                        LookupArea result = bMax
                                ? seg.upperBound(lc, context, firstRow, firstCol, len - firstRow, cols)
                                : seg.lowerBound(lc, context, firstRow, firstCol, len - firstRow, cols);

                        result.startIteration();

                        if (result.moveNext()) {
                            tk = result.currentValue();

                            if (lc.meets(tk)) {
                                have = true;
                            }

                            items = new LookupArea[parts.length - i];
                            items[0] = result;
                            count = 1;
                        } else {
                            tk = result.fillValue();

                            if (lc.meets(tk)) {
                                have = true;
                                items = new LookupArea[parts.length - i];
                                items[0] = result;
                                count = 1;
                            } else {
                                length = len - firstRow;
                                lengthOfTk = true;
                            }
                        }

                        left -= len - firstRow;
                        firstRow = 0;
                    }
                } else {
                    if (left <= seg.rowCount()) {
                        LookupArea result = bMax
                                ? seg.upperBound(lc, context, 0, firstCol, left, cols)
                                : seg.lowerBound(lc, context, 0, firstCol, left, cols);

                        result.startIteration();

                        if (result.moveNext()) {
                            if (lc.meets(result.currentValue())) {
                                if (!have) {
                                    return new StackedArea(new LookupArea[] { new UniformArea(lc.notFound(), rows - left, cols), result }, lc.notFound(), 15);
                                }

                                if (length > 0) {
                                    if (count < 1) {
                                        items = new LookupArea[2];
                                    } else if (items.length > count + 2) {
                                        LookupArea[] itemsTmp = new LookupArea[count + 2];

                                        System.arraycopy(items, 0, itemsTmp, 0, count);
                                        items = itemsTmp;
                                    }

                                    items[count++] = new UniformArea(lengthOfTk ? tk : lc.notFound(), 15, length, cols);
                                }

                                items[count++] = result;
                            } else if (have) {
                                if (length > 0) {
                                    if (lengthOfTk) {
                                        if (count < 1) {
                                            items = new LookupArea[2];
                                        } else if (items.length > count + 2) {
                                            LookupArea[] itemsTmp = new LookupArea[count + 2];

                                            System.arraycopy(items, 0, itemsTmp, 0, count);
                                            items = itemsTmp;
                                        }

                                        items[count++] = new UniformArea(tk, 15, length, cols);
                                        items[count++] = result;
                                    } else {
                                        if (items.length > count + 1) {
                                            LookupArea[] itemsTmp = new LookupArea[count + 1];

                                            System.arraycopy(items, 0, itemsTmp, 0, count);
                                            items = itemsTmp;
                                        }

                                        items[count++] = new UniformArea(lc.notFound(), 15, length + left, cols);
                                    }
                                } else {
                                    if (items.length > count + 1) {
                                        LookupArea[] itemsTmp = new LookupArea[count + 1];

                                        System.arraycopy(items, 0, itemsTmp, 0, count);
                                        items = itemsTmp;
                                    }

                                    items[count++] = result;
                                }
                            } else {
                                if (tk.kind() != lc.valueKind()) {
                                    return new StackedArea(new LookupArea[] { new UniformArea(lc.notFound(), 15, rows - left, cols), result }, lc.notFound(),
                                            15);
                                }

                                int k = lc.compare(result.currentValue(), tk);

                                if (k == 0) {
                                    if (length > 0) {
                                        if (count < 1) {
                                            items = new LookupArea[2];
                                        } else if (items.length > count + 2) {
                                            LookupArea[] itemsTmp = new LookupArea[count + 2];

                                            System.arraycopy(items, 0, itemsTmp, 0, count);
                                            items = itemsTmp;
                                        }

                                        items[count++] = new UniformArea(lengthOfTk ? tk : lc.notFound(), 15, length, cols);
                                    } else if (items.length > count + 1) {
                                        LookupArea[] itemsTmp = new LookupArea[count + 1];

                                        System.arraycopy(items, 0, itemsTmp, 0, count);
                                        items = itemsTmp;
                                    }

                                    items[count++] = result;
                                } else {
                                    if (bMax && k < 0 || !bMax && k > 0) {
                                        return new StackedArea(new LookupArea[] { new UniformArea(lc.notFound(), 15, rows - left, cols), result },
                                                lc.notFound(), 15);
                                    }

                                    if (length > 0 && lengthOfTk) {
                                        if (items.length > count + 2) {
                                            LookupArea[] itemsTmp = new LookupArea[count + 2];

                                            System.arraycopy(items, 0, itemsTmp, 0, count);
                                            items = itemsTmp;
                                        }

                                        items[count++] = new UniformArea(tk, 15, length, cols);
                                        items[count++] = new UniformArea(lc.notFound(), 15, left, cols);
                                    } else {
                                        if (items.length > count + 1) {
                                            LookupArea[] itemsTmp = new LookupArea[count + 1];

                                            System.arraycopy(items, 0, itemsTmp, 0, count);
                                            items = itemsTmp;
                                        }

                                        items[count++] = new UniformArea(lc.notFound(), 15, length + left, cols);
                                    }
                                }
                            }
                        } else if (lc.meets(result.fillValue())) {
                            if (!have) {
                                return new StackedArea(new LookupArea[] { new UniformArea(lc.notFound(), rows - left, cols), result }, lc.notFound(), 15);
                            }

                            if (length > 0) {
                                if (lengthOfTk) {
                                    if (count < 1) {
                                        return new UniformArea(tk, 15, rows, cols);
                                    }

                                    if (items.length > count + 1) {
                                        LookupArea[] itemsTmp = new LookupArea[count + 1];

                                        System.arraycopy(items, 0, itemsTmp, 0, count);
                                        items = itemsTmp;
                                    }

                                    items[count++] = new UniformArea(tk, 15, length + left, cols);
                                } else {
                                    if (count < 1) {
                                        items = new LookupArea[2];
                                    } else if (items.length > count + 2) {
                                        LookupArea[] itemsTmp = new LookupArea[count + 2];

                                        System.arraycopy(items, 0, itemsTmp, 0, count);
                                        items = itemsTmp;
                                    }

                                    items[count++] = new UniformArea(lc.notFound(), 15, length, cols);
                                    items[count++] = result;
                                }
                            } else {
                                if (items.length > count + 1) {
                                    LookupArea[] itemsTmp = new LookupArea[count + 1];

                                    System.arraycopy(items, 0, itemsTmp, 0, count);
                                    items = itemsTmp;
                                }

                                items[count++] = result;
                            }
                        } else if (have) {
                            if (length > 0) {
                                if (lengthOfTk) {
                                    if (count < 1) {
                                        items = new LookupArea[2];
                                    } else if (items.length > count + 2) {
                                        LookupArea[] itemsTmp = new LookupArea[count + 2];

                                        System.arraycopy(items, 0, itemsTmp, 0, count);
                                        items = itemsTmp;
                                    }

                                    items[count++] = new UniformArea(tk, 15, length, cols);
                                    items[count++] = result;
                                } else {
                                    if (items.length > count + 1) {
                                        LookupArea[] itemsTmp = new LookupArea[count + 1];

                                        System.arraycopy(items, 0, itemsTmp, 0, count);
                                        items = itemsTmp;
                                    }

                                    items[count++] = new UniformArea(lc.notFound(), 15, length + left, cols);
                                }
                            } else {
                                if (items.length > count + 1) {
                                    LookupArea[] itemsTmp = new LookupArea[count + 1];

                                    System.arraycopy(items, 0, itemsTmp, 0, count);
                                    items = itemsTmp;
                                }

                                items[count++] = result;
                            }
                        } else {
                            if (tk.kind() != lc.valueKind()) {
                                if (result.fillValue().kind() == lc.valueKind()) {
                                    return new StackedArea(new LookupArea[] { new UniformArea(lc.notFound(), 15, rows - left, cols), result }, lc.notFound(),
                                            15);
                                }

                                return new UniformArea(lc.notFound(), rows, cols);
                            }

                            if (result.fillValue().kind() == lc.valueKind()) {
                                int k = lc.compare(result.fillValue(), tk);

                                if (k == 0) {
                                    if (length > 0) {
                                        if (lengthOfTk) {
                                            if (count < 1) {
                                                return new UniformArea(tk, 15, rows, cols);
                                            }

                                            if (items.length > count + 1) {
                                                LookupArea[] itemsTmp = new LookupArea[count + 1];

                                                System.arraycopy(items, 0, itemsTmp, 0, count);
                                                items = itemsTmp;
                                            }

                                            items[count++] = new UniformArea(tk, 15, length + left, cols);
                                        } else {
                                            if (count < 1) {
                                                items = new LookupArea[2];
                                            } else if (items.length > count + 2) {
                                                LookupArea[] itemsTmp = new LookupArea[count + 2];

                                                System.arraycopy(items, 0, itemsTmp, 0, count);
                                                items = itemsTmp;
                                            }

                                            items[count++] = new UniformArea(lc.notFound(), 15, length, cols);
                                            items[count++] = result;
                                        }
                                    } else {
                                        if (items.length > count + 1) {
                                            LookupArea[] itemsTmp = new LookupArea[count + 1];

                                            System.arraycopy(items, 0, itemsTmp, 0, count);
                                            items = itemsTmp;
                                        }

                                        items[count++] = result;
                                    }
                                } else {
                                    if (bMax && k < 0 || !bMax && k > 0) {
                                        return new StackedArea(new LookupArea[] { new UniformArea(lc.notFound(), 15, rows - left, cols), result },
                                                lc.notFound(), 15);
                                    }

                                    if (length > 0 && lengthOfTk) {
                                        if (items.length > count + 2) {
                                            LookupArea[] itemsTmp = new LookupArea[count + 2];

                                            System.arraycopy(items, 0, itemsTmp, 0, count);
                                            items = itemsTmp;
                                        }

                                        items[count++] = new UniformArea(tk, 15, length, cols);
                                        items[count++] = new UniformArea(lc.notFound(), 15, left, cols);
                                    } else {
                                        if (items.length > count + 1) {
                                            LookupArea[] itemsTmp = new LookupArea[count + 1];

                                            System.arraycopy(items, 0, itemsTmp, 0, count);
                                            items = itemsTmp;
                                        }

                                        items[count++] = new UniformArea(lc.notFound(), 15, length + left, cols);
                                    }
                                }
                            } else {
                                if (length > 0 && lengthOfTk) {
                                    if (items.length > count + 2) {
                                        LookupArea[] itemsTmp = new LookupArea[count + 2];

                                        System.arraycopy(items, 0, itemsTmp, 0, count);
                                        items = itemsTmp;
                                    }

                                    items[count++] = new UniformArea(tk, 15, length, cols);
                                } else if (items.length > count + 1) {
                                    LookupArea[] itemsTmp = new LookupArea[count + 1];

                                    System.arraycopy(items, 0, itemsTmp, 0, count);
                                    items = itemsTmp;
                                }

                                items[count++] = result;
                            }
                        }

                        return new StackedArea(items, lc.notFound(), 15);
                    }

                    LookupArea result = bMax
                            ? seg.upperBound(lc, context, 0, firstCol, seg.rowCount(), cols)
                            : seg.lowerBound(lc, context, 0, firstCol, seg.rowCount(), cols);

                    result.startIteration();

                    if (result.moveNext()) {
                        if (lc.meets(result.currentValue())) {
                            if (have) {
                                if (lengthOfTk) {
                                    if (count < 1) {
                                        items = new LookupArea[parts.length - i + 1];
                                    }

                                    items[count++] = new UniformArea(tk, 15, length, cols);
                                    length = 0;
                                    lengthOfTk = false;
                                } else if (length > 0) {
                                    items[count++] = new UniformArea(lc.notFound(), 15, length, cols);
                                    length = 0;
                                }
                            } else {
                                have = true;

                                if (length > 0) {
                                    if (count < 1) {
                                        items = new LookupArea[parts.length - i + 1];
                                    }

                                    items[count++] = new UniformArea(lc.notFound(), 15, length, cols);
                                    length = 0;
                                    lengthOfTk = false;
                                }

                                tk = result.currentValue();
                            }

                            items[count++] = result;
                        } else if (have) {
                            if (length > 0) {
                                if (lengthOfTk) {
                                    if (count < 1) {
                                        items = new LookupArea[parts.length - i + 1];
                                    }

                                    items[count++] = new UniformArea(tk, 15, length, cols);
                                    lengthOfTk = false;
                                    length = 0;
                                } else {
                                    length += seg.rowCount();
                                }
                            } else {
                                length = seg.rowCount();
                            }
                        } else if (tk.kind() == lc.valueKind()) {
                            int k = lc.compare(result.currentValue(), tk);

                            if (k == 0) {
                                if (length > 0) {
                                    if (lengthOfTk) {
                                        if (count < 1) {
                                            items = new LookupArea[parts.length - i + 1];
                                        }

                                        items[count++] = new UniformArea(tk, 15, length, cols);
                                        lengthOfTk = false;
                                    } else {
                                        items[count++] = new UniformArea(lc.notFound(), 15, length, cols);
                                    }

                                    length = 0;
                                }

                                items[count++] = result;
                            } else if (bMax == k < 0) {
                                if (count < 1) {
                                    items = new LookupArea[parts.length - i + 1];
                                }

                                items[count++] = new UniformArea(lc.notFound(), 15, rows - left, cols);
                                items[count++] = result;
                                tk = result.currentValue();
                                length = 0;
                                lengthOfTk = false;
                            } else if (length > 0 && lengthOfTk) {
                                items[count++] = new UniformArea(tk, 15, length, cols);
                                length = seg.rowCount();
                                lengthOfTk = false;
                            } else {
                                length += seg.rowCount();
                            }
                        } else {
                            if (count < 1) {
                                items = new LookupArea[parts.length - i + 1];
                            }

                            items[count++] = new UniformArea(lc.notFound(), 15, rows - left, cols);
                            items[count++] = result;
                            tk = result.currentValue();
                            length = 0;
                            lengthOfTk = false;
                        }
                    } else if (lc.meets(result.fillValue())) {
                        if (have) {
                            if (lengthOfTk) {
                                length += seg.rowCount();
                            } else {
                                if (length > 0) {
                                    items[count++] = new UniformArea(lc.notFound(), 15, length, cols);
                                }

                                length = seg.rowCount();
                                lengthOfTk = true;
                            }
                        } else {
                            have = true;

                            if (count < 1) {
                                items = new LookupArea[parts.length - i + 1];
                            }

                            items[count++] = new UniformArea(lc.notFound(), 15, rows - left, cols);
                            tk = result.fillValue();
                            length = seg.rowCount();
                            lengthOfTk = true;
                        }
                    } else if (tk.kind() != lc.valueKind()) {
                        if (result.fillValue().kind() == lc.valueKind()) {
                            if (count < 1) {
                                items = new LookupArea[parts.length - i + 1];
                            }

                            items[count++] = new UniformArea(lc.notFound(), 15, rows - left, cols);
                            tk = result.fillValue();
                            length = seg.rowCount();
                            lengthOfTk = true;
                        } else {
                            length += seg.rowCount();
                        }
                    } else if (result.fillValue().kind() == lc.valueKind()) {
                        int k = lc.compare(result.fillValue(), tk);

                        if (k == 0) {
                            if (lengthOfTk) {
                                length += seg.rowCount();
                            } else {
                                if (length > 0) {
                                    items[count++] = new UniformArea(lc.notFound(), 15, length, cols);
                                }

                                length = seg.rowCount();
                                lengthOfTk = true;
                            }
                        } else if (bMax == k < 0) {
                            if (count < 1) {
                                items = new LookupArea[parts.length - i + 1];
                            }

                            items[count++] = new UniformArea(lc.notFound(), 15, rows - left, cols);
                            tk = result.fillValue();
                            length = seg.rowCount();
                            lengthOfTk = true;
                        } else if (length > 0 && lengthOfTk) {
                            items[count++] = new UniformArea(tk, 15, length, cols);
                            length = seg.rowCount();
                            lengthOfTk = false;
                        } else {
                            length += seg.rowCount();
                        }
                    } else if (length > 0 && lengthOfTk) {
                        items[count++] = new UniformArea(tk, 15, length, cols);
                        length = seg.rowCount();
                        lengthOfTk = false;
                    } else {
                        length += seg.rowCount();
                    }

                    left -= seg.rowCount();
                }
            }

            throw new LookupIndexException(6, "Invalid range data: " + left);
        }
    }

    private class SingleNodeSegment extends IndexSegment {
        private final int length;
        private final LookupValue value;

        SingleNodeSegment(LookupValue value, int length, int row, int col, FilterRangeData filterRange, int kind) {
            super(row, col, filterRange, kind);

            this.value = value;
            this.length = length;
        }

        @Override
        int rowCount() {
            return length;
        }

        @Override
        LookupArea firstMatch(LookupCriteria criteria, LookupContext context, int firstRow, int firstCol, int rows, int cols) {
            if (criteria.meets(value)) {
                return new BlockArea(value, criteria.notFound(), 15, rows, cols, 0, 0);
            }

            return new UniformArea(value, rows, cols);
        }

        @Override
        LookupArea lastMatch(LookupCriteria criteria, LookupContext context, int firstRow, int firstCol, int rows, int cols) {
            if (criteria.meets(value)) {
                return new BlockArea(value, criteria.notFound(), 15, rows, cols, rows - 1, cols - 1);
            }

            return new UniformArea(value, rows, cols);
        }

        @Override
        LookupArea matches(LookupCriteria criteria, LookupContext context, int firstRow, int firstCol, int rows, int cols) {
            return new UniformArea(criteria.meets(value) ? LookupBoolean.TRUE : LookupBoolean.FALSE, 15, rows, cols);
        }

        @Override
        LookupArea upperBound(LookupCriteria criteria, LookupContext context, int firstRow, int firstCol, int rows, int cols) {
            return new UniformArea(!criteria.meets(value) && (criteria.valueKind() != value.kind() || criteria.compareToValue(value) < 0) ? criteria.notFound() : value,
                    15, rows, cols);
        }

        @Override
        LookupArea lowerBound(LookupCriteria criteria, LookupContext context, int firstRow, int firstCol, int rows, int cols) {
            return new UniformArea(!criteria.meets(value) && (criteria.valueKind() != value.kind() || criteria.compareToValue(value) > 0) ? criteria.notFound() : value,
                    15, rows, cols);
        }
    }
}
