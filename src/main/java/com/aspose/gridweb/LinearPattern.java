package com.aspose.gridweb;

/**
 * A linear gradient fill pattern.
 */
public class LinearPattern extends Pattern {
}
