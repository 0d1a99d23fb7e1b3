package com.aspose.gridweb;

/**
 * Provides the text of cells.
 */
public class TextProvider {
}
