package com.aspose.gridweb;

/**
 * The dependency graph of formulas.
 */
public class DependencyGraph {
}
