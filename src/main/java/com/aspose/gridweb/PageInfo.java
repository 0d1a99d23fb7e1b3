package com.aspose.gridweb;

/**
 * The range of a page.
 */
public class PageInfo {
}
