package com.aspose.gridweb;

/**
 * A filter settings record that a worksheet record writer writes.
 */
public class FilterSettingsRecord {
}
