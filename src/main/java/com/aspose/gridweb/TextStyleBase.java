package com.aspose.gridweb;

/**
 * The base of text styles.
 */
public class TextStyleBase {
}
