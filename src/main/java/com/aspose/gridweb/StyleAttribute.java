package com.aspose.gridweb;

/**
 * An attribute of a cell style.
 */
public class StyleAttribute {
}
