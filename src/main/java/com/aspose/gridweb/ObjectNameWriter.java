package com.aspose.gridweb;

/**
 * Writes the names of objects.
 */
public class ObjectNameWriter {
}
