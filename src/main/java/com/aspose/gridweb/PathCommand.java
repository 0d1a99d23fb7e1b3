package com.aspose.gridweb;

/**
 * A command of a path with its arguments and points.
 */
public class PathCommand {
}
