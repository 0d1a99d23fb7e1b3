package com.aspose.gridweb;

/**
 * The target of a text style format.
 */
public class TextStyleTarget {
}
