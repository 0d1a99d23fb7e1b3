package com.aspose.gridweb;

/**
 * Reads a part of a document.
 */
public final class PartReader {
}
