package com.aspose.gridweb;

/**
 * A pool of styles.
 */
public class StylePool {
}
