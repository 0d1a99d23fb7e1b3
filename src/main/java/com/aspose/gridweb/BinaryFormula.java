package com.aspose.gridweb;

/**
 * A binary operator formula with its left and right operands.
 */
public class BinaryFormula extends Formula {
}
