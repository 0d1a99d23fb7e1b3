package com.aspose.gridweb;

/**
 * Splits header and footer text.
 */
public final class HeaderFooterParser {
}
