package com.aspose.gridweb;

/**
 * The style of a paragraph.
 */
public class ParagraphStyle {
}
