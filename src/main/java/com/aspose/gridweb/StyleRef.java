package com.aspose.gridweb;

/**
 * A reference to a style.
 */
public class StyleRef {
}
