package com.aspose.gridweb;

/**
 * An error about a cell of a grid worksheet, with a code and a message.
 */
public class CellException extends RuntimeException {
}
