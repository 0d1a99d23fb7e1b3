package com.aspose.gridweb;

/**
 * Helpers for documents (encryption, paths).
 */
public final class DocumentHelper {
}
