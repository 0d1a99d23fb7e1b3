package com.aspose.gridweb;

/**
 * A text run of a node.
 */
public class TextRunSpec {
}
