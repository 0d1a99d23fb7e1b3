package com.aspose.gridweb;

/**
 * The information of a text style.
 */
public class TextStyleInfo {
}
