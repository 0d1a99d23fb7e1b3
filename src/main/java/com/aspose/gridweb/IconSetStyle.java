package com.aspose.gridweb;

/**
 * The image renderer of an icon set conditional format.
 */
public class IconSetStyle extends ChartElementRenderer {
}
