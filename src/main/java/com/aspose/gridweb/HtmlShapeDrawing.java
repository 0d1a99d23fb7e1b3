package com.aspose.gridweb;

import java.util.ArrayList;

/**
 * The shapes of a sheet that the HTML export writes as pictures, in drawing order.
 */
public class HtmlShapeDrawing extends ArrayList<DrawingShape> {
    public DrawingShape getShape(int index) {
        return this.get(index);
    }

    /** The list-object shape of a name (as a copied table finds the one of its sheet), or null. */
    public ChartObject getByName(String name) {
        for (DrawingShape shape : this) {
            if (shape instanceof ChartObject && ((ChartObject) shape).getName().equals(name)) {
                return (ChartObject) shape;
            }
        }
        return null;
    }
}
