package com.aspose.gridweb;

/**
 * A column index kept in memory.
 */
public class MemoryBuffer extends ColumnIndex {
}
