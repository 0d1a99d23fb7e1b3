package com.aspose.gridweb;

/**
 * The table of values of a dependency tracker.
 */
public class ValueTable extends DependencyGraph {
}
