package com.aspose.gridweb;

/**
 * A number operand of a formula.
 */
public class NumberOperand implements FormulaOperand {
}
