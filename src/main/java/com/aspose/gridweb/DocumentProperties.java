package com.aspose.gridweb;

/**
 * The document properties: title, subject, author, creator and keywords.
 */
public class DocumentProperties {
}
