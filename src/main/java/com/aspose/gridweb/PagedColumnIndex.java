package com.aspose.gridweb;

/**
 * A column index stored in pages.
 */
public class PagedColumnIndex extends ColumnIndex {
}
