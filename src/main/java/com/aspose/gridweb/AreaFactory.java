package com.aspose.gridweb;

/**
 * Makes the area and cell references that the sort keys read.
 */
public final class AreaFactory {
}
