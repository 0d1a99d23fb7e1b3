package com.aspose.gridweb;

/**
 * A run of text with its format and font.
 */
public class TextRun2 {
}
