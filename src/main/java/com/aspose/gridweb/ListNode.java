package com.aspose.gridweb;

/**
 * A table drawing object.
 */
public class ListNode extends DrawingObject {
}
