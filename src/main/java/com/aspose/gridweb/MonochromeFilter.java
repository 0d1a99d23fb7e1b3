package com.aspose.gridweb;

/**
 * Makes rendered images monochrome.
 */
public final class MonochromeFilter {
}
