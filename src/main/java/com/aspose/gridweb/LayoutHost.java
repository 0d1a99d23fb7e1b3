package com.aspose.gridweb;

/**
 * The host of a layout element.
 */
public class LayoutHost {
}
