package com.aspose.gridweb;

/**
 * Converts paths.
 */
public final class PathConverter {
}
