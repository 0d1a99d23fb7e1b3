package com.aspose.gridweb;

/**
 * A group box drawing object (type 19): its caption text and 3-D shading.
 */
public class FrameNode extends DrawingObject {

    public FrameNode(DrawingCollection collection) {
        super(collection, 19, collection);
    }

    public boolean is3DShading() {
        return isThreeD();
    }

    public void copyFrom(FrameNode source, CopyOptions options) {
        super.copyFrom(source, options);
    }
}
