package com.aspose.gridweb;

import com.aspose.gridweb.internal.system.drawing.RectangleF;
import com.aspose.gridweb.internal.system.drawing.drawing2d.GraphicsPath;

/**
 * Builds the paths of the curved connector with 2 segments (MSO shape type 37) of an element.
 */
public final class Kind37PathBuilder {

    /**
     * Only static methods; never instantiated.
     */
    private Kind37PathBuilder() {
    }

    /** The paths in the rectangle with the element's adjust values (see ShapePathBuilder). */
    public static GraphicsPath[] buildPaths(LayoutElement element, RectangleF bounds) {
        // Both paths of build: [0] filled and [1] stroked, as the painter's outline renderer uses
        // them.
        return ShapePathBuilder.build(37, bounds, ShapePathBuilder.adjustValues(element.getDataSource()));
    }
}
