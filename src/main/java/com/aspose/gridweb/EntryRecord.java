package com.aspose.gridweb;

/**
 * A parsed record of an entry: kind, range, name, format and options.
 */
public class EntryRecord extends ParsedRecord {
}
