package com.aspose.gridweb;

/**
 * The data labels of a chart element.
 */
public class DataLabelSet extends TextFormatTarget {
}
