package com.aspose.gridweb;

/**
 * A special drawing object.
 */
public class SpecialShape extends DrawingObject {
}
