package com.aspose.gridweb;

/**
 * The HTML drawing of a shape.
 */
public class HtmlShapeDrawing {
}
