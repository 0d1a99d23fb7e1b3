package com.aspose.gridweb;

/**
 * An entry cell values are read into again and again while cells are visited.
 */
public class ValueBuffer extends ArgInfo {
}
