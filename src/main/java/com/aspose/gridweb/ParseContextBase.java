package com.aspose.gridweb;

/**
 * The base of the parse contexts of formulas and shapes: the shape and the formula being worked on.
 */
public class ParseContextBase {
    /** The drawing object whose formulas are being parsed, when shape links are tracked. */
    DrawingObject currentShape;

    /** The stored formula (defined name or external name) being converted. */
    HasSheetFlag formula;
}
