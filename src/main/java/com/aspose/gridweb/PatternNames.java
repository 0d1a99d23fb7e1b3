package com.aspose.gridweb;

/**
 * Gives the names of fill patterns.
 */
public final class PatternNames {
}
