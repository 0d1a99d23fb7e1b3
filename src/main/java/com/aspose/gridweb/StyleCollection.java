package com.aspose.gridweb;

/**
 * A collection of styles.
 */
public class StyleCollection {
}
