package com.aspose.gridweb;

/**
 * The font of a text run with its linked number format.
 */
public class LinkedNumberFormat extends FontInfo {
}
