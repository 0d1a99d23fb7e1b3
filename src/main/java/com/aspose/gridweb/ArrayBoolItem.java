package com.aspose.gridweb;

/**
 * A boolean item of an array value.
 */
public class ArrayBoolItem extends ArrayItem {
}
