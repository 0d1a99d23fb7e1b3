package com.aspose.gridweb;

/**
 * Adjusts formulas.
 */
public final class FormulaHelper {
}
