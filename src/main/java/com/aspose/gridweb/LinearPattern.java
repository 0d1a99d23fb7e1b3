package com.aspose.gridweb;

/**
 * A pattern whose parts have more than seven codes, kept as its pattern data with the begin and end types.
 */
public class LinearPattern extends Pattern {
    final PatternData data;
    final byte beginType;
    final byte endType;

    public LinearPattern(PatternData data, byte beginType, byte endType) {
        super(data.defaultCode);
        this.data = data;
        this.beginType = beginType;
        this.endType = endType;
    }

    @Override
    int code(int position, int count) {
        return code(position, count, defaultCode, data.beginCodes, beginType, data.endCodes, endType);
    }
}
