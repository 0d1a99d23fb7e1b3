package com.aspose.gridweb;

/**
 * Writes names.
 */
public class NameWriter {
}
