package com.aspose.gridweb;

/**
 * The area of a chart label: position, size, angle and style.
 */
public class LabelArea {
}
