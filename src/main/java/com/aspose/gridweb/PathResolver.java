package com.aspose.gridweb;

/**
 * Resolves web paths, colours and event arguments of the grid.
 */
public final class PathResolver {
}
