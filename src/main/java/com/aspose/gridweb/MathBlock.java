package com.aspose.gridweb;

/**
 * A block node of a math formula with its children.
 */
public class MathBlock extends MathNode {
}
