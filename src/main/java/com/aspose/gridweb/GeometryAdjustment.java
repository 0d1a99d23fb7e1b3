package com.aspose.gridweb;

/**
 * An adjustment value of a shape geometry.
 */
public class GeometryAdjustment {
}
