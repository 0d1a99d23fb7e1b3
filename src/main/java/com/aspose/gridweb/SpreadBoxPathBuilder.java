package com.aspose.gridweb;

import com.aspose.gridweb.internal.system.drawing.RectangleF;
import com.aspose.gridweb.internal.system.drawing.drawing2d.GraphicsPath;

/**
 * Builds the paths of an element's preset (its sub type) for measuring the box its outline and text spread over.
 */
public final class SpreadBoxPathBuilder {

    private SpreadBoxPathBuilder() {
    }

    /**
     * The element and bounds go straight to ShapePathBuilder, so the paths are exactly its paths.
     */
    public static GraphicsPath[] buildPaths(LayoutElement element, RectangleF bounds) {
        return ShapePathBuilder.buildPaths(element, bounds);
    }
}
