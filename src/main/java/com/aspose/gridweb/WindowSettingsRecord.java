package com.aspose.gridweb;

/**
 * A window settings record that a worksheet record writer writes.
 */
public class WindowSettingsRecord {
}
