package com.aspose.gridweb.render.emfplus;

import com.aspose.gridweb.emfplus.Pen;

/**
 * Converts a device pen to the pen of a recorded drawing, whose lengths are points.
 */
public final class StrokeConverter
{
    private StrokeConverter()
    {
    }

    /**
     * A copy of the pen whose width, given in pixels at a resolution (dots per inch), is in points.
     */
    public static Pen convert(Pen pen, float dpi)
    {
        if (dpi <= 0)
        {
            throw new IllegalArgumentException("dpi: " + dpi);
        }
        Pen copy = (Pen) pen.copy();
        copy.setWidth(pen.getWidth() * 72f / dpi);
        return copy;
    }
}
