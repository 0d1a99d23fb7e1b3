package com.aspose.gridweb.render.shapes;

import java.util.ArrayList;
import java.util.List;

import com.aspose.gridweb.Color;
import com.aspose.gridweb.internal.system.drawing.RectangleF;
import com.aspose.gridweb.internal.system.drawing.SolidBrush;

/**
 * Approximates a linear two-colour gradient over a rectangle by bands of solid colour.
 */
public final class GradientShapes
{
    private GradientShapes()
    {
    }

    /**
     * Splits the rectangle into equal bands, from the start colour to the end colour.
     *
     * @param start colour of the first band side
     * @param end colour of the last band side
     * @param bounds the rectangle to fill
     * @param bands number of bands (at least 1)
     * @param direction 0 from top to bottom, 1 from left to right
     * @return the filled bands, first to last
     */
    public static List<RectangleShape> create(Color start, Color end, RectangleF bounds, int bands, int direction)
    {
        if (bands < 1)
        {
            throw new IllegalArgumentException("bands: " + bands);
        }
        if (direction != 0 && direction != 1)
        {
            throw new IllegalArgumentException("direction: " + direction);
        }
        List<RectangleShape> shapes = new ArrayList<RectangleShape>(bands);
        boolean horizontal = direction == 1;
        float step = (horizontal ? bounds.getWidth() : bounds.getHeight()) / bands;
        for (int i = 0; i < bands; i++)
        {
            float t = (i + 0.5f) / bands;
            Color color = Color.fromArgb(mix(start.getA(), end.getA(), t), mix(start.getR(), end.getR(), t),
                mix(start.getG(), end.getG(), t), mix(start.getB(), end.getB(), t));
            RectangleF band = horizontal
                ? new RectangleF(bounds.getX() + i * step, bounds.getY(), step, bounds.getHeight())
                : new RectangleF(bounds.getX(), bounds.getY() + i * step, bounds.getWidth(), step);
            RectangleShape shape = new RectangleShape(band);
            shape.setBrush(new SolidBrush(color));
            shapes.add(shape);
        }
        return shapes;
    }

    private static int mix(int from, int to, float t)
    {
        int a = from & 0xFF;
        int b = to & 0xFF;
        return Math.round(a + (b - a) * t);
    }
}
