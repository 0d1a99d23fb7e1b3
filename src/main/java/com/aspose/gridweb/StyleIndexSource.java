package com.aspose.gridweb;

/**
 * The source of style indexes.
 */
public class StyleIndexSource {
}
