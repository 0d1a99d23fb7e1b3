package com.aspose.gridweb;

/**
 * The flags of a row.
 */
public class RowFlags {
}
