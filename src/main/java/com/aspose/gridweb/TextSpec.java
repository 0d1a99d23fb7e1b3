package com.aspose.gridweb;

/**
 * The text of a node.
 */
public class TextSpec {
}
