package com.aspose.gridweb;

/**
 * Converts the formulas of records.
 */
public class FormulaConverter extends RecordVisitor {
}
