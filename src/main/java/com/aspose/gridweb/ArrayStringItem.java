package com.aspose.gridweb;

/**
 * A string item of an array value.
 */
public class ArrayStringItem extends ArrayItem {
}
