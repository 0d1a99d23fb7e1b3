package com.aspose.gridweb;

/**
 * An external sheet item: book index and first and last sheets.
 */
public class ExternSheetItem {
}
