package com.aspose.gridweb;

/**
 * Encodes and writes strings for the spreadsheet record writer.
 */
public final class BiffStringUtil {
}
