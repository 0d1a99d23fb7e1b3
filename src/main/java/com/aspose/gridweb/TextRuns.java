package com.aspose.gridweb;

/**
 * The runs of a line of text.
 */
public class TextRuns {
}
