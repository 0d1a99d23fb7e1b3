package com.aspose.gridweb;

/**
 * The custom properties of a document.
 */
public class CustomPropertySet {
}
