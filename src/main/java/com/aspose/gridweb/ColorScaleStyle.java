package com.aspose.gridweb;

/**
 * The style of a colour scale conditional format.
 */
public class ColorScaleStyle {
}
