package com.aspose.gridweb;

/**
 * Renders a page to an image.
 */
public final class PageImageRenderer {
}
