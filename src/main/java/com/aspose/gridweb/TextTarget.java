package com.aspose.gridweb;

/**
 * The display unit label of a chart axis as ChartLayoutBuilder sets it: its frame, text, alignment, rotation and
 * text orientation, direction, and whether it is stacked.
 */
public class TextTarget {
    private final TextFrame frame = new TextFrame();
    String labelText;
    int horizontalAlignment;
    int verticalAlignment;
    int rotation;
    int orientation;
    int direction;
    boolean stacked;

    public TextFrame d() {
        return frame;
    }

    public void a(String value) {
        labelText = value;
    }

    public void d(int value) {
        horizontalAlignment = value;
    }

    public void e(int value) {
        verticalAlignment = value;
    }

    public void b(int value) {
        rotation = value;
    }

    /** Sets the orientation of the text (0 horizontal). */
    public void c(int value) {
        orientation = value;
    }

    public void f(int value) {
        direction = value;
    }

    public void c(boolean value) {
        stacked = value;
    }
}
