package com.aspose.gridweb;

/**
 * A blend pattern with a count that repeats it.
 */
public class ComplexPattern extends BlendPattern {
    final int count;

    public ComplexPattern(int defaultCode, int[] beginCodes, int[] endCodes, byte beginType, byte endType, int count) {
        super(defaultCode, beginCodes, endCodes, beginType, endType);
        this.count = count;
    }
}
