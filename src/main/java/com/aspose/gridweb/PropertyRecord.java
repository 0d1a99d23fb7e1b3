package com.aspose.gridweb;

/**
 * A parsed record of a property.
 */
public class PropertyRecord extends ParsedRecord {
}
