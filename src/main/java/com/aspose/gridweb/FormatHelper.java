package com.aspose.gridweb;

/**
 * Resolves file formats and save options.
 */
public final class FormatHelper {
}
