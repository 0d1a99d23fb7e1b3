package com.aspose.gridweb;

import com.aspose.gridweb.internal.system.drawing.RectangleF;
import com.aspose.gridweb.internal.system.drawing.drawing2d.GraphicsPath;

/**
 * Builds the paths of an element's own preset (its sub type) for measuring its first shape.
 */
public final class FirstShapePathBuilder {

    private FirstShapePathBuilder() {
    }

    public static GraphicsPath[] buildPaths(LayoutElement element, RectangleF bounds) {
        // This gives the same paths as ShapePathBuilder.buildPaths for the element and bounds.
        return ShapePathBuilder.buildPaths(element, bounds);
    }
}
