package com.aspose.gridweb;

/**
 * The data of a link.
 */
public class LinkData {
}
