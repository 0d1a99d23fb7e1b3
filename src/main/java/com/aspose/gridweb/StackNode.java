package com.aspose.gridweb;

/**
 * A stack node of a math formula.
 */
public class StackNode extends MathNode {
}
