package com.aspose.gridweb.drawing.shapes;

import com.aspose.gridweb.render.emfplus.ShapeElement;

/**
 * The linear gradient paint of a path, along the vector from (x1, y1) to (x2, y2).
 */
public class LinearGradientBrush extends ShapeElement
{
    private final float[] vector;

    /**
     * @param vector x1, y1, x2, y2
     */
    public LinearGradientBrush(float[] vector)
    {
        if (vector == null || vector.length != 4)
        {
            throw new IllegalArgumentException("vector must be x1, y1, x2, y2");
        }
        this.vector = vector.clone();
    }
}
