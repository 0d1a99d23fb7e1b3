package com.aspose.gridweb;

/**
 * Builds the hyperlinks of the grid.
 */
public final class HyperlinkBuilder {
}
