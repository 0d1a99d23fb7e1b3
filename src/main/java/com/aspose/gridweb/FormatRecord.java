package com.aspose.gridweb;

/**
 * A parsed record of a format.
 */
public class FormatRecord extends ParsedRecord {
}
