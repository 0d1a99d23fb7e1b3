package com.aspose.gridweb;

/**
 * Visits the tokens of a formula.
 */
public interface FormulaTokenVisitor {
}
