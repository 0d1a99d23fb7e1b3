package com.aspose.gridweb;

/**
 * A radical node of a math formula.
 */
public class RadicalNode extends MathNode {
}
