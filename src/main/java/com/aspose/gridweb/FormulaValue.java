package com.aspose.gridweb;

/**
 * A cell value with its text.
 */
public class FormulaValue {
}
