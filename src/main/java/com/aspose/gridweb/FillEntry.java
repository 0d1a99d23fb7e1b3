package com.aspose.gridweb;

/**
 * A fill (BrtFill) of the styles part: pattern and colours, or a gradient.
 */
public class FillEntry {
    int pattern;
    ColorValue foregroundColor;
    ColorValue backgroundColor;
    GradientFill gradient;
}
