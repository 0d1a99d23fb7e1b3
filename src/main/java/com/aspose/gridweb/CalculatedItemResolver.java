package com.aspose.gridweb;

/**
 * Resolves the calculated items of a pivot table in formulas.
 */
public class CalculatedItemResolver {
}
