package com.aspose.gridweb;

/**
 * A node of a math formula: type, size, children and format.
 */
public class MathNode {
}
