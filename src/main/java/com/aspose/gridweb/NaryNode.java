package com.aspose.gridweb;

/**
 * An n-ary operator of a math formula (type 11): the operator text (a sum or integral sign), large or not,
 * the limits style (1 at the side, else under and over) and the measured symbol, limits and operator.
 */
public class NaryNode extends MathNode {
    public String text;
    public boolean large;
    public int limitsStyle;
    public boolean noLower;
    public boolean noUpper;
    public float textWidth;
    public float textSize;
    public float symbolWidth;
    public float symbolHeight;
    public float symbolAbove;
    public float symbolBelow;
    public float upperWidth;
    public float upperHeight;
    public float lowerWidth;
    public float lowerHeight;
    public float width;
    public float height;
    public float gap;

    public NaryNode(String text) {
        super(11);
        this.text = text;
    }
}
