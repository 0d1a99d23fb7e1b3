package com.aspose.gridweb;

/**
 * An element of a page: position, fill, font and children.
 */
public class PageElement {
}
