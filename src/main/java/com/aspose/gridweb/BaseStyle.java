package com.aspose.gridweb;

/**
 * A box style of a chart page element: font, borders, size, position and padding.
 */
public class BaseStyle {
}
