package com.aspose.gridweb;

/**
 * An entry of a stroke.
 */
public class StrokeEntry {
}
