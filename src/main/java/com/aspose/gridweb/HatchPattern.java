package com.aspose.gridweb;

/**
 * A hatch fill pattern.
 */
public class HatchPattern extends Pattern {
}
