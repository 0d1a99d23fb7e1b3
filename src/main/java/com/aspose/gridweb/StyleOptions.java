package com.aspose.gridweb;

/**
 * Options of styles.
 */
public class StyleOptions {
}
