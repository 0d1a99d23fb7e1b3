package com.aspose.gridweb;

/**
 * A fraction of a math formula (type 2) with the measured numerator and denominator.
 */
public class FractionNode extends MathNode {
    public float numeratorHeight;
    public float numeratorAbove;
    public float numeratorBelow;
    public float denominatorHeight;
    public float denominatorAbove;
    public float denominatorBelow;

    public FractionNode() {
        super(2);
    }
}
