package com.aspose.gridweb;

/**
 * Where the layout of an axis' labels has got to: the position (across the axis) of the next row of labels and the
 * length (along it) they take.
 */
public class LabelCursor {
    private float position;
    private float size;

    public void setPosition(float value) {
        this.position = value;
    }

    public float getSize() {
        return size;
    }

    public void setSize(float value) {
        this.size = value;
    }
}
