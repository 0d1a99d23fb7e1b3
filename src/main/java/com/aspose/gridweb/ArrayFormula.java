package com.aspose.gridweb;

/**
 * An array formula and its range, as the records and the sorter keep it.
 */
public class ArrayFormula {
}
