package com.aspose.gridweb;

/**
 * The format of a chart label.
 */
public class LabelFormat {
}
