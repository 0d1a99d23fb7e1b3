package com.aspose.gridweb;

/**
 * A defined name that a worksheet record writer writes.
 */
public class DefinedName2 {
}
