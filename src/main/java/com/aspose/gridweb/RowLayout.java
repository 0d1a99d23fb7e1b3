package com.aspose.gridweb;

/**
 * The layout of rows: heights in points, inches and pixels.
 */
public class RowLayout {
}
