package com.aspose.gridweb.drawing.shapes;

/**
 * Converts pixel lengths of a raster at a resolution to points.
 */
public final class UnitConverter
{
    private UnitConverter()
    {
    }

    /**
     * The length in points of a number of pixels at a resolution (dots per inch).
     */
    public static double scale(double pixels, double dpi)
    {
        if (dpi <= 0)
        {
            throw new IllegalArgumentException("dpi: " + dpi);
        }
        return pixels * 72.0 / dpi;
    }
}
