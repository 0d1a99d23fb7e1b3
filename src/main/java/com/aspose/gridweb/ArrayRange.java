package com.aspose.gridweb;

/**
 * A range with its header flag, items and style, as the chart and sheet readers read it.
 */
public class ArrayRange {
}
