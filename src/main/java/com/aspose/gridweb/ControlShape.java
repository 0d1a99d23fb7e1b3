package com.aspose.gridweb;

/**
 * A form control drawing object.
 */
public class ControlShape extends DrawingObject {
}
