package com.aspose.gridweb;

/**
 * A parsed record of a font.
 */
public class FontRecord extends ParsedRecord {
}
