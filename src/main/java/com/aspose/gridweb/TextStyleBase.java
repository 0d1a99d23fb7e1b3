package com.aspose.gridweb;

/**
 * The base of the text styles of chart parts (titles, data and display unit labels): a text frame of a chart.
 */
public class TextStyleBase extends LabelElement {
}
