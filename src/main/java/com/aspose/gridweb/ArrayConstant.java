package com.aspose.gridweb;

/**
 * An array constant operand of a formula, with its rows.
 */
public class ArrayConstant implements FormulaOperand {
}
