package com.aspose.gridweb;

/**
 * Flags of a style.
 */
public class StyleFlags {
}
