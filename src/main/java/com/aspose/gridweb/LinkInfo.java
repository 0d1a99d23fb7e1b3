package com.aspose.gridweb;

/**
 * The margins of a link.
 */
public class LinkInfo {
}
