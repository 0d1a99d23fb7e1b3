package com.aspose.gridweb;

/**
 * Decodes objects of records.
 */
public class ObjectDecoder {
}
