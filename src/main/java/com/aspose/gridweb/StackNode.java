package com.aspose.gridweb;

/**
 * A stack of a math formula (type 15): an upper part over a lower part, measured.
 */
public class StackNode extends MathNode {
    public float upperHeight;
    public float upperAbove;
    public float upperBelow;
    public float lowerHeight;
    public float lowerAbove;
    public float lowerBelow;

    public StackNode() {
        super(15);
    }
}
