package com.aspose.gridweb;

/**
 * The base of text styles of cells: text, font, borders and flags.
 */
public abstract class StyleBase2 extends TextStyleBase implements StyleElement {
}
