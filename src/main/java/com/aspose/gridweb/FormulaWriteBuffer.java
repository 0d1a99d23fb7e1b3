package com.aspose.gridweb;

/**
 * The buffer that formula tokens are written to.
 */
public class FormulaWriteBuffer {
}
