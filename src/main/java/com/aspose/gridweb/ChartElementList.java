package com.aspose.gridweb;

/**
 * A list of pivot references and its range.
 */
public class ChartElementList {
}
