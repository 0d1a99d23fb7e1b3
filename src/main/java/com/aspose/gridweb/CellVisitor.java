package com.aspose.gridweb;

/**
 * Visits the cells of a range.
 */
public interface CellVisitor {
}
