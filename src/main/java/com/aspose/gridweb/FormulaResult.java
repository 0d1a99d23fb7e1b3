package com.aspose.gridweb;

/**
 * A formula result that gives its reference.
 */
public class FormulaResult extends Formula {
}
