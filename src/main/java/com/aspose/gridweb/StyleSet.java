package com.aspose.gridweb;

/**
 * A set of styles.
 */
public class StyleSet {
}
