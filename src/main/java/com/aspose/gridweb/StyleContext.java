package com.aspose.gridweb;

/**
 * The context of styles.
 */
public class StyleContext {
}
