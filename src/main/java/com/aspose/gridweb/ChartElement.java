package com.aspose.gridweb;

/**
 * A pivot field element with its items and subtotals.
 */
public class ChartElement {
}
