package com.aspose.gridweb;

/**
 * A list of pivot field items.
 */
public class FieldItemList {
}
