package com.aspose.gridweb;

/**
 * A parsed record of a group of cells: ids, kind, times and children.
 */
public class CellGroupRecord extends ParsedRecord {
}
