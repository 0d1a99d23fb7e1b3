package com.aspose.gridweb;

/**
 * Collects formulas.
 */
public final class FormulaCollector {
}
