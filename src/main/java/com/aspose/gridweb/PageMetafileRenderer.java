package com.aspose.gridweb;

/**
 * Renders a page to a metafile.
 */
public final class PageMetafileRenderer {
}
