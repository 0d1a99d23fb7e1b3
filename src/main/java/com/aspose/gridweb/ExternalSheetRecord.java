package com.aspose.gridweb;

/**
 * An external sheet record that a worksheet record writer writes.
 */
public class ExternalSheetRecord {
}
