package com.aspose.gridweb;

/**
 * Maps number format ids and names.
 */
public final class FormatIds {
}
