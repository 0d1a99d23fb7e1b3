package com.aspose.gridweb;

/**
 * A window (first, length) of a line of the lookup index whose cells in the given runs of positions (starts,
 * exclusive ends) hold the value and the others the fill value.
 */
public class RunLineArea extends LookupArea {
    /**
     * What of the runs lies in the window: the first run, the run after the last, and the first and last covered
     * positions relative to the window start (the last is -1 when no run reaches into the window).
     */
    static int[] runsInWindow(int[] starts, int[] ends, int first, int length) {
        // No run in the window leaves first run 0, run after last 0, and last covered -1.
        int[] stats = {0, 0, 0, -1};
        int end = first + length;
        int firstRun = -1;
        int lastRun = -1;
        for (int i = 0; i < starts.length; i++) {
            // A run overlaps the half-open window [first, end) when it ends after first and starts
            // before end.
            if (ends[i] > first && starts[i] < end) {
                if (firstRun < 0) {
                    firstRun = i;
                }
                lastRun = i;
            }
        }
        if (firstRun >= 0) {
            stats[0] = firstRun;
            stats[1] = lastRun + 1;
            stats[2] = Math.max(starts[firstRun], first) - first;
            // For example, starts {2, 8}, ends {5, 12}, first 4 and length 6 give {0, 2, 0, 5}.
            stats[3] = Math.min(ends[lastRun], end) - 1 - first;
        }
        return stats;
    }

    public RunLineArea(LookupValue fill, LookupValue value, int type, int[] starts, int[] ends, int first, int length, boolean vertical,
            int cacheIndex, boolean transposed, int[] stats) {
        // The area is length by 1 when exactly one of vertical and transposed holds, else 1 by
        // length.
        super(fill, type, vertical != transposed ? length : 1, vertical != transposed ? 1 : length);
        // The stats are clamped to the run arrays before the runs are sliced.
        int from = Math.max(0, stats[0]);
        int to = Math.min(starts.length, stats[1]);
        int[] s = java.util.Arrays.copyOfRange(starts, from, to);
        int[] e = java.util.Arrays.copyOfRange(ends, from, to);
        setEntries(window(runs(s, e), 1, first, 0, length, 1), value);
    }
}
