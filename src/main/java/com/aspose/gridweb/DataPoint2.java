package com.aspose.gridweb;

/**
 * A data point of a chart as the builders see it: border, area, marker and labels.
 */
public class DataPoint2 {
}
