package com.aspose.gridweb;

/**
 * A parsed record of a named item with its range, flags and position.
 */
public class BorderRecord extends ParsedRecord {
}
