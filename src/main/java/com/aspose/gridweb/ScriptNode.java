package com.aspose.gridweb;

/**
 * A script node of a math formula (type 5): kind 0 or 2 stacked sub- and superscripts, 1 a linear (slashed)
 * fraction, 3 a skewed fraction; with the sizes of its two parts and the gap after them.
 */
public class ScriptNode extends MathNode {
    public int kind;
    public float upperWidth;
    public float upperHeight;
    public float lowerWidth;
    public float lowerHeight;
    public float gapWidth;

    public ScriptNode(int kind) {
        super(5);
        this.kind = kind;
    }
}
