package com.aspose.gridweb;

/**
 * A run of text with its font, size and position.
 */
public class TextRun extends MathNode {
}
