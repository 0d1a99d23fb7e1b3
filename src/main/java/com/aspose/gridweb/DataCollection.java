package com.aspose.gridweb;

/**
 * A collection of data records that a worksheet record writer writes.
 */
public class DataCollection {
}
