package com.aspose.gridweb;

/**
 * A unary operator formula with its operand.
 */
public class UnaryFormula extends Formula {
}
