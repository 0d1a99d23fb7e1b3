package com.aspose.gridweb;

/**
 * A limit of a math formula (type 16): a base with an upper and a lower limit, measured.
 */
public class LimitNode extends MathNode {
    public float baseWidth;
    public float baseHeight;
    public float baseAbove;
    public float baseBelow;
    public float upperWidth;
    public float upperHeight;
    public float upperAbove;
    public float upperBelow;
    public float lowerWidth;
    public float lowerHeight;
    public float lowerAbove;
    public float lowerBelow;

    public LimitNode() {
        super(16);
    }
}
