package com.aspose.gridweb;

/**
 * The table of styles.
 */
public class StyleTable {
}
