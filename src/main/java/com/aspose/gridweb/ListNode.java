package com.aspose.gridweb;

/**
 * A text box drawing object (drawing type 6).
 */
public class ListNode extends DrawingObject {
    public ListNode(DrawingCollection collection) {
        super(collection, 6, collection);
    }
}
