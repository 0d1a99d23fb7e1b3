package com.aspose.gridweb;

/**
 * The target of a chart fill format.
 */
public class FillTarget {
}
