package com.aspose.gridweb;

/**
 * A blend pattern whose description has a sixth part, a count, which none of its codes depends on.
 */
public class ComplexPattern extends BlendPattern {
    public ComplexPattern(int defaultCode, int[] beginCodes, int[] endCodes, byte beginType, byte endType, int count) {
        // The count is not passed to the base or kept.
        super(defaultCode, beginCodes, endCodes, beginType, endType);
    }
}
