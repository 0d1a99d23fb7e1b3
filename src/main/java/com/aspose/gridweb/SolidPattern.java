package com.aspose.gridweb;

/**
 * A fill pattern of one colour.
 */
public class SolidPattern extends Pattern {
}
