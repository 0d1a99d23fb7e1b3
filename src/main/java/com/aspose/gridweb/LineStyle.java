package com.aspose.gridweb;

/**
 * Shared values of cell records and line styles (true, false, none, cached).
 */
public final class LineStyle {
}
