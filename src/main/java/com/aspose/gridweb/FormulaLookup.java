package com.aspose.gridweb;

/**
 * Looks up formula results.
 */
public class FormulaLookup {
}
