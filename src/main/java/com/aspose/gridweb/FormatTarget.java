package com.aspose.gridweb;

/**
 * The target of a chart format.
 */
public class FormatTarget {
}
