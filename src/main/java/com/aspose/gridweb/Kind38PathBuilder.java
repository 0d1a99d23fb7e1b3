package com.aspose.gridweb;

import com.aspose.gridweb.internal.system.drawing.RectangleF;
import com.aspose.gridweb.internal.system.drawing.drawing2d.GraphicsPath;

/**
 * Builds the paths of the curved connector with 3 segments (MSO shape type 38) of an element.
 */
public final class Kind38PathBuilder {

    /**
     * Only static methods; never instantiated.
     */
    private Kind38PathBuilder() {
    }

    /** The paths in the rectangle with the element's adjust values (see ShapePathBuilder). */
    public static GraphicsPath[] buildPaths(LayoutElement element, RectangleF bounds) {
        // Both paths of build: [0] filled and [1] stroked, as the painter's outline renderer uses
        // them.
        return ShapePathBuilder.build(38, bounds, ShapePathBuilder.adjustValues(element.getDataSource()));
    }
}
