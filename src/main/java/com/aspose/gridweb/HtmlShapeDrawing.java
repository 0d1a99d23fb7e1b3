package com.aspose.gridweb;

import java.util.ArrayList;

/**
 * The shapes of a sheet that the HTML export writes as pictures, in drawing order.
 */
public class HtmlShapeDrawing extends ArrayList<DrawingShape> {
    public DrawingShape getShape(int index) {
        return this.get(index);
    }
}
