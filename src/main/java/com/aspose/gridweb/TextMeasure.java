package com.aspose.gridweb;

/**
 * The measured text of a shape.
 */
public class TextMeasure {
}
