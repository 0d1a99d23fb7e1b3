package com.aspose.gridweb;

/**
 * A parsed cell value that is a number in an extended form.
 */
public class ExtendedNumber extends CellResult {
}
