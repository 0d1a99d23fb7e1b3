package com.aspose.gridweb;

/**
 * The base of the cell writers that loaders fill a sheet with, row by row.
 */
public abstract class CellWriterBase {
}
