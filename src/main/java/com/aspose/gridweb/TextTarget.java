package com.aspose.gridweb;

/**
 * The target of a text format.
 */
public class TextTarget {
}
