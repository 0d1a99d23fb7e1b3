package com.aspose.gridweb;

/**
 * A pattern whose begin and end parts span their own numbers of positions (a begin and an end type).
 */
public class BlendPattern extends Pattern {
    final int[] beginCodes;
    final int[] endCodes;
    final byte beginType;
    final byte endType;

    public BlendPattern(int defaultCode, int beginCode, int endCode, byte beginType, byte endType) {
        this(defaultCode, new int[] { beginCode }, new int[] { endCode }, beginType, endType);
    }

    public BlendPattern(int defaultCode, int[] beginCodes, int[] endCodes, byte beginType, byte endType) {
        super(defaultCode);
        this.beginCodes = beginCodes;
        this.endCodes = endCodes;
        this.beginType = beginType;
        this.endType = endType;
    }

    @Override
    int code(int position, int count) {
        return code(position, count, defaultCode, beginCodes, beginType, endCodes, endType);
    }
}
