package com.aspose.gridweb;

/**
 * A text box drawing object.
 */
public class FrameNode extends DrawingObject {
}
