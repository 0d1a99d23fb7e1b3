package com.aspose.gridweb;

/**
 * Tells whether a sheet name needs quotes.
 */
public final class SheetNameHelper {
}
