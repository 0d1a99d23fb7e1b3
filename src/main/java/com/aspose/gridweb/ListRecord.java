package com.aspose.gridweb;

/**
 * A list record that a worksheet record writer writes.
 */
public class ListRecord {
}
