package com.aspose.gridweb;

/**
 * The root of the grid's HTML layout.
 */
public class LayoutRoot {
}
