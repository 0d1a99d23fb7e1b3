package com.aspose.gridweb;

/**
 * A scroll bar drawing object: a control with a scroll range (see ColorNode).
 */
public class ShadingNode extends ColorNode {

    public ShadingNode(DrawingCollection collection) {
        super(collection, 17);
    }

    public void copyFrom(ShadingNode source, CopyOptions options) {
        super.copyFrom(source, options);
    }
}
