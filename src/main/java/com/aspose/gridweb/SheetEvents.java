package com.aspose.gridweb;

/**
 * The events of a sheet while it is rendered.
 */
public class SheetEvents {
}
