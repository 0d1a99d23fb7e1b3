package com.aspose.gridweb;

/**
 * The horizontal and vertical margins of a chart label.
 */
public class LabelMargins {
}
