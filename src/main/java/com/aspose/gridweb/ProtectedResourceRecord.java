package com.aspose.gridweb;

/**
 * A protected resource record that a worksheet record writer writes.
 */
public class ProtectedResourceRecord {
}
