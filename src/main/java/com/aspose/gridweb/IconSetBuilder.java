package com.aspose.gridweb;

/**
 * Builds icon sets.
 */
public class IconSetBuilder {
}
