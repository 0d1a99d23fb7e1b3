package com.aspose.gridweb;

/**
 * A layout rectangle of a chart element.
 */
public class LayoutRect {
}
