package com.aspose.gridweb;

/**
 * A field of a pivot table: name, items and what it contains.
 */
public class PivotField {
}
