package com.aspose.gridweb;

/**
 * Formats the labels of chart axes and their padding.
 */
public final class LabelFormatter {
}
