package com.aspose.gridweb;

/**
 * A cell value as stored in binary records: type, value, row, column and formula.
 */
public class BinaryValue extends FormulaValue {
}
