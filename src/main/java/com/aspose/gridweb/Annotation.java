package com.aspose.gridweb;

/**
 * A text annotation on a chart page, with its leader line, text and border.
 */
public class Annotation {
}
