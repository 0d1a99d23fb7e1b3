package com.aspose.gridweb;

/**
 * An error of the cell model and rendering, with a code and a message.
 */
public class CellException2 extends RuntimeException {
}
