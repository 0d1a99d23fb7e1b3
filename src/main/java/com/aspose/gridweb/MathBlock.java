package com.aspose.gridweb;

/**
 * A block of a math formula (type 0): a sequence of nodes, drawn from its start line StartY.
 */
public class MathBlock extends MathNode {
    public float StartY;

    public MathBlock() {
        super(0);
    }
}
