package com.aspose.gridweb;

/**
 * A scaled row layout.
 */
public class ScaleLayout {
}
