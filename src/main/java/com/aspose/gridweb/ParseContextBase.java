package com.aspose.gridweb;

/**
 * The base of the parse contexts of formulas and shapes.
 */
public class ParseContextBase {
}
