package com.aspose.gridweb;

/**
 * Reads the properties of a document.
 */
public class PropertyReader {
}
