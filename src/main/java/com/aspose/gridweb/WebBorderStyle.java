package com.aspose.gridweb;

/**
 * The border style of a grid cell.
 */
public class WebBorderStyle {
}
