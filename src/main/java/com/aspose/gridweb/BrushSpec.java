package com.aspose.gridweb;

/**
 * The fill of a node: pattern, gradient or texture.
 */
public class BrushSpec {
}
