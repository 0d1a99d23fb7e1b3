package com.aspose.gridweb;

/**
 * A name operand of a formula.
 */
public class NameToken implements FormulaOperand {
}
