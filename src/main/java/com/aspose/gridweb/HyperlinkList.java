package com.aspose.gridweb;

/**
 * The hyperlinks of a sheet.
 */
public class HyperlinkList {
}
