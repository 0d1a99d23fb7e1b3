package com.aspose.gridweb;

/**
 * A list of chart formulas.
 */
public class FormulaList {
}
