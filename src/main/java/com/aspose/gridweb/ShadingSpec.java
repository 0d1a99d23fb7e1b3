package com.aspose.gridweb;

/**
 * The shading of a node: fill type, solid colour, gradient, pattern or picture.
 */
public class ShadingSpec {
}
