package com.aspose.gridweb;

/**
 * A fill pattern that the pattern factory parses from its description.
 */
public class Pattern {
}
