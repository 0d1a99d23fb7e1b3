package com.aspose.gridweb;

/**
 * A filter of styles.
 */
public class StyleFilter {
}
