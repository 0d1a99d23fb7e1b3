package com.aspose.gridweb;

/**
 * A cursor over the entries of a paged sorted list (and a text box's layout context in callouts).
 */
public abstract class CellContext extends IndexIterator {
}
