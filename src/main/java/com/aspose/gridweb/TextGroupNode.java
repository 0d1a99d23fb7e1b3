package com.aspose.gridweb;

/**
 * A text group node of a math formula.
 */
public class TextGroupNode extends MathNode {
}
