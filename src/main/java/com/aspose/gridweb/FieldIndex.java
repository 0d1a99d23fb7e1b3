package com.aspose.gridweb;

/**
 * The index of a pivot field.
 */
public class FieldIndex {
}
