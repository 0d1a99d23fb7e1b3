package com.aspose.gridweb;

/**
 * Builds the lines of justified text.
 */
public class LineBuilder {
}
