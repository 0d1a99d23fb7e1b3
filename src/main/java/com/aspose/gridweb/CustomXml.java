package com.aspose.gridweb;

/**
 * A custom XML part of a document.
 */
public class CustomXml {
}
