package com.aspose.gridweb;

/**
 * A cursor over the rows of a sheet.
 */
public class RowCursor {
}
