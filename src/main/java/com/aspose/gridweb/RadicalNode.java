package com.aspose.gridweb;

/**
 * A radical of a math formula (type 13): a square root or a root with a degree, with the measured base,
 * degree (index), radical sign width and the gap above the base.
 */
public class RadicalNode extends MathNode {
    public boolean isSquareRoot;
    public float signWidth;
    public float ruleGap;
    public float baseWidth;
    public float baseHeight;
    public float baseAbove;
    public float baseBelow;
    public float indexWidth;
    public float indexHeight;
    public float indexAbove;
    public float indexBelow;

    public RadicalNode(boolean isSquareRoot) {
        super(13);
        this.isSquareRoot = isSquareRoot;
    }
}
