package com.aspose.gridweb;

/**
 * A parsed record of a sheet object with its kind, text, id and hidden and locked flags.
 */
public class AxisRecord extends ParsedRecord {
}
