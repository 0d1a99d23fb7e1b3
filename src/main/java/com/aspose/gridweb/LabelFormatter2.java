package com.aspose.gridweb;

/**
 * Formats and draws the value labels of charts.
 */
public final class LabelFormatter2 {
}
