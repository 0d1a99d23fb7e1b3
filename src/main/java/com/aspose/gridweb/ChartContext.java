package com.aspose.gridweb;

/**
 * The context of a formula evaluation: book, sheet, row, column and rule.
 */
public class ChartContext {
}
