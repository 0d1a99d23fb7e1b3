package com.aspose.gridweb;

/**
 * An operator of a formula with its operands and precedence.
 */
public class OperatorToken implements FormulaOperand {
}
