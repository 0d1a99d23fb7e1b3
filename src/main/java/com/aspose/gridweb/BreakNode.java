package com.aspose.gridweb;

/**
 * A check box drawing object with its text runs.
 */
public class BreakNode extends DrawingObject {
}
