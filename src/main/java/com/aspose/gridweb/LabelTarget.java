package com.aspose.gridweb;

/**
 * The target of a chart label format.
 */
public class LabelTarget {
}
