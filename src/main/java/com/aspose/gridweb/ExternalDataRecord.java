package com.aspose.gridweb;

/**
 * An external data record that a worksheet record writer writes.
 */
public class ExternalDataRecord {
}
