package com.aspose.gridweb;

/**
 * Parses the arrow line styles of VML shapes.
 */
public final class LineStyleParser {
}
