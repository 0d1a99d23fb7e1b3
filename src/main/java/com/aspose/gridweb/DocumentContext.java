package com.aspose.gridweb;

/**
 * The context of a document: settings, encryption, palette and format rules.
 */
public class DocumentContext {
}
