package com.aspose.gridweb;

/**
 * The label settings of a chart element.
 */
public class LabelSpec {
}
