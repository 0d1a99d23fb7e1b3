package com.aspose.gridweb;

/**
 * The border style of a chart element or cell style.
 */
public class BorderStyle {
}
