package com.aspose.gridweb;

/**
 * A cell that gives its text and tells whether it is empty.
 */
public class Cell {
}
