package com.aspose.gridweb;

/**
 * The width and height of a page.
 */
public interface PageSize {
}
