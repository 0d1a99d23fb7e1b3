package com.aspose.gridweb;

/**
 * A parsed record of a GUID.
 */
public class GuidRecord extends ParsedRecord {
}
