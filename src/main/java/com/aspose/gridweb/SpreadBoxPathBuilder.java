package com.aspose.gridweb;

/**
 * Builds the paths of the spread box shape.
 */
public final class SpreadBoxPathBuilder {
}
