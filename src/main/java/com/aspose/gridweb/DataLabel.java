package com.aspose.gridweb;

/**
 * A data label of a chart: text, position, bounds, frame and number format.
 */
public class DataLabel {
}
