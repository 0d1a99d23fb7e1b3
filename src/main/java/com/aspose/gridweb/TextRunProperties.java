package com.aspose.gridweb;

/**
 * The properties of a text run of a chart.
 */
public class TextRunProperties {
}
