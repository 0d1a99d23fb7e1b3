package com.aspose.gridweb;

/**
 * The runs of a paragraph.
 */
public class ParagraphRun {
}
