package com.aspose.gridweb;

/**
 * The source of an image of a chart.
 */
public class ImageSource {
}
