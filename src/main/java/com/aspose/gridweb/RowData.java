package com.aspose.gridweb;

/**
 * The data of a row: its cell entries and attributes.
 */
public class RowData {
}
