package com.aspose.gridweb;

/**
 * An external sheet entry: type, path, source, sheet names and names.
 */
public class ExternSheetEntry {
}
