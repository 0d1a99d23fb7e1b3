package com.aspose.gridweb;

import org.apache.poi.hpsf.CustomProperties;

/**
 * The custom properties of a document: the name to value map of its document summary information.
 */
public class CustomPropertySet extends CustomProperties {
}
