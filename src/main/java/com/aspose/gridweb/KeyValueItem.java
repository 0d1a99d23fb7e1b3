package com.aspose.gridweb;

/**
 * A key and value pair of a style list.
 */
public class KeyValueItem {
}
