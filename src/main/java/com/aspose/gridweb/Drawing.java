package com.aspose.gridweb;

/**
 * A drawing of a cell style or chart.
 */
public class Drawing {
}
