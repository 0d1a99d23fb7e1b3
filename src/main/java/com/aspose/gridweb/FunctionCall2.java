package com.aspose.gridweb;

/**
 * Opens and creates function calls for the formula parser.
 */
public final class FunctionCall2 {
}
