package com.aspose.gridweb;

/**
 * The colour scale of a conditional format rule: two or three thresholds (minimum, midpoint, maximum) and their
 * colours; a cell's colour is interpolated between those of the thresholds around its value.
 */
public class ColorScale {
    final CfRule rule;
    public CfValue minValue;
    public CfValue midValue;
    public CfValue maxValue;
    public ColorValue minColor;
    private ColorValue midColor;
    private ColorValue maxColor;

    public ColorScale(CfRule rule) {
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

    ColorValue getMidColor() {
        return this.midColor;
    }

    ColorValue getMaxColor() {
        return this.maxColor;
    }
}
