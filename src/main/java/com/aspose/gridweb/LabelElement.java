package com.aspose.gridweb;

/**
 * A label element of a chart.
 */
public class LabelElement {
}
