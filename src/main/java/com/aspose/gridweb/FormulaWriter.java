package com.aspose.gridweb;

/**
 * Writes formulas to a buffer.
 */
public class FormulaWriter {
}
