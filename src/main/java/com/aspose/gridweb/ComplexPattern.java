package com.aspose.gridweb;

/**
 * A fill pattern with several begin and end colours.
 */
public class ComplexPattern extends Pattern {
}
