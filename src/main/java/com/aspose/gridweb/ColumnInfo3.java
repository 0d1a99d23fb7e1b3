package com.aspose.gridweb;

/**
 * A column info as the worksheet record writer reads it.
 */
public class ColumnInfo3 {
}
