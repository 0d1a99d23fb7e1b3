package com.aspose.gridweb;

/**
 * A cell value with rich text runs.
 */
public class RichTextCell extends FormulaValue {
}
