package com.aspose.gridweb;

/**
 * A hyperlink reference of a pivot table.
 */
public class HyperlinkRef {
}
