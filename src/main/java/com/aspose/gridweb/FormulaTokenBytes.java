package com.aspose.gridweb;

/**
 * A formula stored as token bytes.
 */
public class FormulaTokenBytes extends Formula {
}
