package com.aspose.gridweb;

/**
 * The target of a gradient format.
 */
public class GradientTarget {
}
