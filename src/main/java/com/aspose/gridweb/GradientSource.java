package com.aspose.gridweb;

/**
 * The gradient of a node.
 */
public class GradientSource {
}
