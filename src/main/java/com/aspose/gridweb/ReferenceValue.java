package com.aspose.gridweb;

/**
 * A value of a reference.
 */
public class ReferenceValue {
}
