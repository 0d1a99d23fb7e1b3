package com.aspose.gridweb;

/**
 * The text format of a node.
 */
public class TextFormatSpec {
}
