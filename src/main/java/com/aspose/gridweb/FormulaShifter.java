package com.aspose.gridweb;

/**
 * Shifts formulas.
 */
public final class FormulaShifter {
}
