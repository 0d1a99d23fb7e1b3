package com.aspose.gridweb;

/**
 * Gives the file extensions of formats.
 */
public final class FormatUtil {
}
