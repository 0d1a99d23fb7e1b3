package com.aspose.gridweb;

/**
 * A unary operator of a formula (plus, minus, percent).
 */
public class UnaryOperator implements FormulaOperand {
}
