package com.aspose.gridweb;

/**
 * A list of drawing shapes of a document.
 */
public class DrawingList {
}
