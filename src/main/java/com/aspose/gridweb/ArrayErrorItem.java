package com.aspose.gridweb;

/**
 * An error item of an array value, with its error code and text.
 */
public class ArrayErrorItem extends ArrayItem {
}
