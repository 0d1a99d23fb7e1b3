package com.aspose.gridweb;

/**
 * A segment of justified text.
 */
public class TextSegment {
}
