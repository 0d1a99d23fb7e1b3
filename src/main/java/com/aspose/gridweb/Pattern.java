package com.aspose.gridweb;

/**
 * The operand classes of a function's positions (the result, then the arguments) as the pattern factory parses them
 * from their description ("V" or "b-e-V-RA-AV[-n]"): the code of its default part (32 R, 64 V, 96 A) and, in the
 * subclasses, the codes of its begin and end parts with the number of positions each spans (b and e).
 */
public class Pattern {
    final int defaultCode;

    Pattern(int defaultCode) {
        this.defaultCode = defaultCode;
    }

    /** The code of a position of count positions. */
    int code(int position, int count) {
        return defaultCode;
    }

    /**
     * The code of a position of count positions: the begin codes over the first beginCount positions, the end codes
     * over the last endCount, the default code between; the last code of a part repeats to its end.
     */
    static int code(int position, int count, int defaultCode, int[] beginCodes, int beginCount, int[] endCodes,
            int endCount) {
        if (position < beginCount) {
            return beginCodes[Math.min(position, beginCodes.length - 1)];
        }
        int end = count - endCount;
        return position < end ? defaultCode : endCodes[Math.min(position - end, endCodes.length - 1)];
    }
}
