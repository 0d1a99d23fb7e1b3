package com.aspose.gridweb;

/**
 * An operand of a parsed formula.
 */
public interface FormulaOperand {
}
