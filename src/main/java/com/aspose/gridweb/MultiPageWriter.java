package com.aspose.gridweb;

/**
 * Writes several rendered pages.
 */
public class MultiPageWriter {
}
