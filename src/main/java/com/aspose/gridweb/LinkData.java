package com.aspose.gridweb;

/**
 * The hyperlink a shape's geometry carries: its address.
 */
public class LinkData {
    String address;
}
