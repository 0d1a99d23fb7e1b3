package com.aspose.gridweb;

/**
 * The standard row height scale.
 */
public class StandardScale extends ScaleBase {
}
