package com.aspose.gridweb;

/**
 * A parenthesized formula.
 */
public class ParenFormula extends Formula {
}
