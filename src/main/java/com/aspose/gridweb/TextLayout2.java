package com.aspose.gridweb;

/**
 * A text layout of a shape.
 */
public class TextLayout2 {
}
