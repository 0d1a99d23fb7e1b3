package com.aspose.gridweb;

/**
 * Writes nested references of formulas.
 */
public class NestedWriter {
}
