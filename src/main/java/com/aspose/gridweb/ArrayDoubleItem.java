package com.aspose.gridweb;

/**
 * A number item of an array value.
 */
public class ArrayDoubleItem extends ArrayItem {
}
