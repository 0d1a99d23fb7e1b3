package com.aspose.gridweb;

/**
 * The codes of a long pattern: its default code and the codes of its begin and end parts.
 */
public class PatternData {
    final int defaultCode;
    final int[] beginCodes;
    final int[] endCodes;

    public PatternData(int defaultCode, int[] beginCodes, int[] endCodes) {
        this.defaultCode = defaultCode;
        this.beginCodes = beginCodes;
        this.endCodes = endCodes;
    }
}
