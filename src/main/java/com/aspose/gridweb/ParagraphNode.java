package com.aspose.gridweb;

/**
 * A combo box drawing object.
 */
public class ParagraphNode extends DrawingObject {
}
