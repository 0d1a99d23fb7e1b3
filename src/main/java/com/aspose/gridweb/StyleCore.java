package com.aspose.gridweb;

/**
 * The core style of a cell format.
 */
public class StyleCore implements IStyleCore {
}
