package com.aspose.gridweb;

/**
 * The base of the formula parser and text writer: workbook, sheet, separators and options.
 */
public abstract class FormulaContextBase extends ParseContextBase implements FormulaContext {
}
