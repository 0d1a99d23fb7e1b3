package com.aspose.gridweb;

/**
 * The format of a chart data label.
 */
public class DataLabelFormat {
}
