package com.aspose.gridweb.emfplus;

/**
 * The data of a font that the EMF+ reader gets from the font factory.
 */
public class FontData {
}
