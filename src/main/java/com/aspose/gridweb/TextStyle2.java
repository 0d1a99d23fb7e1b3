package com.aspose.gridweb;

/**
 * The text style of a node: margins, insets and anchor.
 */
public class TextStyle2 {
}
