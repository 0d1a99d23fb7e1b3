package com.aspose.gridweb;

/**
 * A data point of a chart page.
 */
public class PointCell {
}
