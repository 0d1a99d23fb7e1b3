package com.aspose.gridweb;

/**
 * Applies SVG patterns.
 */
public class PatternApplier {
}
