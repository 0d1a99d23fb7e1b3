package com.aspose.gridweb;

/**
 * A record of raw bytes that a worksheet record writer writes.
 */
public class RawBytesRecord {
}
