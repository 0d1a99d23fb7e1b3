package com.aspose.gridweb;

/**
 * A list of font styles.
 */
public class FontStyle2 {
}
