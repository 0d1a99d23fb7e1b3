package com.aspose.gridweb;

/**
 * A text box of a cell.
 */
public class TextBox {
}
