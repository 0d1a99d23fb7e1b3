package com.aspose.gridweb;

/**
 * A limit node of a math formula.
 */
public class LimitNode extends MathNode {
}
