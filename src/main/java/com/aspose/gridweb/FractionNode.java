package com.aspose.gridweb;

/**
 * A fraction node of a math formula.
 */
public class FractionNode extends MathNode {
}
