package com.aspose.gridweb;

/**
 * One side of a border: line style, colour and colour reference.
 */
public class BorderSide {
}
