package com.aspose.gridweb;

/**
 * A parsed record of a list of ranges.
 */
public class RangeListRecord extends ParsedRecord {
}
