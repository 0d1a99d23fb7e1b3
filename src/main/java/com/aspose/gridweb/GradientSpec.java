package com.aspose.gridweb;

/**
 * A gradient: stops, angle, direction and style.
 */
public class GradientSpec {
}
