package com.aspose.gridweb;

/**
 * The table of external sheet items.
 */
public class ExternSheetTable {
}
