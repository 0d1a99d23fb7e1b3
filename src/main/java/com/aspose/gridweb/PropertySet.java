package com.aspose.gridweb;

/**
 * A set of document properties.
 */
public class PropertySet {
}
