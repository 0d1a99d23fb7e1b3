package com.aspose.gridweb;

/**
 * A bracketed reference operand of a formula that is completed once parsed.
 */
public class BracketRef implements FormulaOperand {
}
