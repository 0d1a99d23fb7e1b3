package com.aspose.gridweb;

/**
 * A collection of paths.
 */
public class PathCollection {
}
