package com.aspose.gridweb;

/**
 * The error operands of formulas (#REF!, #DIV/0!, #N/A, #NAME?, #NULL!, #NUM!, #VALUE!).
 */
public final class ErrorOperands {
}
