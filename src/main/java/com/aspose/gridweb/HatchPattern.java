package com.aspose.gridweb;

/**
 * A pattern whose begin and end parts span the same number of positions (one type for both).
 */
public class HatchPattern extends Pattern {
    final int[] beginCodes;
    final int[] endCodes;
    final byte type;

    public HatchPattern(int defaultCode, int beginCode, int endCode, byte type) {
        this(defaultCode, new int[] { beginCode }, new int[] { endCode }, type);
    }

    public HatchPattern(int defaultCode, int[] beginCodes, int[] endCodes, byte type) {
        super(defaultCode);
        this.beginCodes = beginCodes;
        this.endCodes = endCodes;
        this.type = type;
    }

    @Override
    int code(int position, int count) {
        return code(position, count, defaultCode, beginCodes, type, endCodes, type);
    }
}
