package com.aspose.gridweb;

/**
 * A stop of a gradient: position, colour and alpha.
 */
public class GradientStop {
}
