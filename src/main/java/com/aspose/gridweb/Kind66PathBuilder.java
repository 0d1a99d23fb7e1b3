package com.aspose.gridweb;

import com.aspose.gridweb.internal.system.drawing.RectangleF;
import com.aspose.gridweb.internal.system.drawing.drawing2d.GraphicsPath;

/**
 * Builds the outline of the left arrow preset (MSO shape type 66) of an element.
 */
public final class Kind66PathBuilder {

    /**
     * Only static methods; never instantiated.
     */
    private Kind66PathBuilder() {
    }

    /** The outline in the rectangle with the element's adjust values (the stroked one when stroked is true). */
    public static GraphicsPath buildPath(LayoutElement element, RectangleF bounds, boolean stroked) {
        // build returns the filled outline at [0] and the stroked one at [1]; the adjust values
        // come from the element's data source.
        return ShapePathBuilder.build(66, bounds, ShapePathBuilder.adjustValues(element.getDataSource()))[stroked ? 1 : 0];
    }
}
