package com.aspose.gridweb;

/**
 * A record parsed from a stream, by type.
 */
public class ParsedRecord {
}
