package com.aspose.gridweb;

/**
 * The missing argument operand of formulas.
 */
public final class MissingArg {
}
