package com.aspose.gridweb;

/**
 * The base of the row height scales.
 */
public class ScaleBase {
}
