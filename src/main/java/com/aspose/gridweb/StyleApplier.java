package com.aspose.gridweb;

/**
 * Applies SVG styles.
 */
public class StyleApplier {
}
