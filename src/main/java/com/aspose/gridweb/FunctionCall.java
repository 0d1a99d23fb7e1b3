package com.aspose.gridweb;

/**
 * A function call formula with its function and arguments.
 */
public class FunctionCall extends Formula {
}
