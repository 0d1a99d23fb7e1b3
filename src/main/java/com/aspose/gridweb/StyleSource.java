package com.aspose.gridweb;

/**
 * The source of styles of a page.
 */
public interface StyleSource {
}
