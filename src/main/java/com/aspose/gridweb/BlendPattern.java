package com.aspose.gridweb;

/**
 * A fill pattern that blends two colours.
 */
public class BlendPattern extends Pattern {
}
