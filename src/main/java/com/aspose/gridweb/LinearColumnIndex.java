package com.aspose.gridweb;

/**
 * A column index stored in a flat list.
 */
public class LinearColumnIndex extends ColumnIndex {
}
