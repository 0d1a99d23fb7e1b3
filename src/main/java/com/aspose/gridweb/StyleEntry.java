package com.aspose.gridweb;

/**
 * An entry of a style.
 */
public class StyleEntry {
}
