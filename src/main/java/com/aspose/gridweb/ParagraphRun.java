package com.aspose.gridweb;

/**
 * The runs of a paragraph of a shape's text, each with its text, font, colour and style.
 */
public class ParagraphRun extends TextRuns {
}
