package com.aspose.gridweb;

/**
 * A parsed record of a group of data: level, id, flags, time and children.
 */
public class DataGroupRecord extends ParsedRecord {
}
