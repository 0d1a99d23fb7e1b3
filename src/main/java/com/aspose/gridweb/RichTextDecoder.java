package com.aspose.gridweb;

/**
 * Decodes rich text.
 */
public final class RichTextDecoder {
}
