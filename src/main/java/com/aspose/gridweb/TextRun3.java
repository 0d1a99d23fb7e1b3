package com.aspose.gridweb;

/**
 * A run of text of a layout.
 */
public class TextRun3 {
}
