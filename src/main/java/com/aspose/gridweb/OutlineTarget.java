package com.aspose.gridweb;

/**
 * The target of a chart outline format.
 */
public class OutlineTarget {
}
