package com.aspose.gridweb;

/**
 * An item of a pivot field.
 */
public class PivotItem {
}
