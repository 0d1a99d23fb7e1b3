package com.aspose.gridweb;

/**
 * The header of a record: type, size, id and flags.
 */
public class RecordHeader {
}
