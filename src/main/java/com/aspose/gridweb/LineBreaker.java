package com.aspose.gridweb;

/**
 * Breaks text into lines.
 */
public final class LineBreaker {
}
