package com.aspose.gridweb;

/**
 * A simple border of a chart page element: colour and border and font specs.
 */
public class BorderSimple {
}
