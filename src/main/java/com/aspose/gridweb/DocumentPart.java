package com.aspose.gridweb;

/**
 * A part of a text document: items and bounds.
 */
public class DocumentPart {
}
