package com.aspose.gridweb;

/**
 * A cursor over the figures of an SVG path.
 */
public class PathCursor {
}
