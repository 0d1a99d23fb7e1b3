package com.aspose.gridweb;

/**
 * The colour scale rule data a conditional format record gives: two or three thresholds and their colours.
 */
public class IconSet {
    private final CfRule rule;
    public CfValue minValue;
    public CfValue midValue;
    public CfValue maxValue;
    public ColorValue minColor;
    private ColorValue midColor;
    private ColorValue maxColor;

    public IconSet(CfRule rule) {
        this.rule = rule;
    }

    public void setMinColor(ColorValue value) {
        this.minColor = value;
    }

    public void setMidColor(ColorValue value) {
        this.midColor = value;
    }

    public void setMaxColor(ColorValue value) {
        this.maxColor = value;
    }
}
