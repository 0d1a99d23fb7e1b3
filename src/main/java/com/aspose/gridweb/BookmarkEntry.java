package com.aspose.gridweb;

/**
 * A bookmark of a rendered document: text, link, page, position and children.
 */
public class BookmarkEntry {
}
