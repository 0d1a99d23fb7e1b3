package com.aspose.gridweb;

/**
 * A font substitution of the page renderer.
 */
public class FontMapping {
}
