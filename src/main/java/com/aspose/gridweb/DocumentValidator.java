package com.aspose.gridweb;

/**
 * Validates a document.
 */
public class DocumentValidator {
}
