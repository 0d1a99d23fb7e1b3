/*
 * Draws a page element as a shape built from fixed static geometry tables plus eight adjust
 * values. Style-sheet entries with ids 327 to 334 override the defaults. The values, path points,
 * segment codes, guides and text bounds are bundled into a ShapeGeometry and painted by a
 * ShapeRenderer, after which the inherited base drawing runs. Canvas state is saved at the start
 * of draw and restored at the end, so the flag set there does not outlast the call.
 */
package com.aspose.gridweb;

import com.aspose.gridweb.internal.system.drawing.PathPoint;
import com.aspose.gridweb.internal.system.drawing.RectangleF;
import com.aspose.gridweb.internal.system.drawing.drawing2d.GraphicsState;
import com.aspose.gridweb.internal.system.FloatConverter;

class AdjustableShape extends CalloutBase
{
    AdjustableShape(Canvas canvas, float scale, float tileOffset, PageElement element)
    {
        super(canvas, scale, tileOffset, element);
    }
    /**
     * The first five points trace the corners of a 21600-by-21600 square and return to the start;
     * the last four use consecutive values counting up from Integer.MIN_VALUE.
     */
    static final PathPoint pathPoints[] = new PathPoint[] { new PathPoint(0, 0), new PathPoint(21600 , 0), new PathPoint(21600, 21600), new PathPoint(0, 21600), new PathPoint(0, 0), 
        new PathPoint(Integer.MIN_VALUE , -2147483647), new PathPoint(-2147483646, -2147483645), new PathPoint(-2147483644, -2147483643), new PathPoint(-2147483642, -2147483641) };
    static final int pathSegments[] = { 4, 0x6000, 0x8000, 3, 0xaa00, 0x8000 };
    /**
     * The first four points are the square's edge midpoints, since 10800 is half of 21600.
     */
    static final PathPoint secondaryPoints[] = new PathPoint[] { new PathPoint(10800, 0), new PathPoint(0, 10800), new PathPoint(10800, 21600), new PathPoint(21600, 10800), new PathPoint(Integer.MIN_VALUE, -2147483647) };
    /**
     * Each guide pairs 8192 with one of the ids 327 to 334, the same ids that draw reads from the
     * style sheet.
     */
    static final ShapeGuide guides[] = new ShapeGuide[] { new ShapeGuide(8192, 327, 0, 0), new ShapeGuide(8192, 328, 0, 0), new ShapeGuide(8192, 329, 0, 0), new ShapeGuide(8192, 330, 0, 0), new ShapeGuide(8192, 331, 0, 0), new ShapeGuide(8192, 332, 0, 0), new ShapeGuide(8192, 333, 0, 0), new ShapeGuide(8192, 334, 0, 0) };
    /**
     * Instance state kept across calls: once draw replaces it with overrides, later calls with an
     * empty style sheet reuse those values.
     */
    private int[] adjustments = new int[] { 23400, 24400, 25200, 21600, 25200, 4050, 23400, 4050 };
    /**
     * One text box spanning the whole 0 to 21600 square.
     */
    static final TextBounds textBounds[] = new TextBounds[] { new TextBounds(0, 0, 21600, 21600) };
    
    @Override
    void draw() throws Exception
    {
        // The int casts drop fractions, so an X of 10.7 becomes 10 for both the rectangle and the
        // renderer.
        int x = (int)element.getX();
        int y = (int)element.getY();
        int width = (int)element.getWidth();
        int height = (int)element.getHeight();
        RectangleF rectangle = new RectangleF(x, y, width, height);
        GraphicsState state = canvas.saveState();
        canvas.setFlag(4, true);
        Iterable options = element.styleSheet.entries;
        // These locals repeat the field's initial values, so a non-empty style sheet with none of
        // the ids resets adjustments to the defaults.
        int adj1 = 23400;
        int adj2 = 24400;
        int adj3 = 25200;
        int adj4 = 21600;
        int adj5 = 25200;
        int adj6 = 4050;
        int adj7 = 23400;
        int adj8 = 4050;
        // Element properties 327..334 override the default adjust values
        if (element.styleSheet.entries.size() > 0)
        {
            // Every matching entry overwrites its variable, so for a duplicated id the last one
            // wins.
            for (GeometryAdjustment option : (Iterable<GeometryAdjustment>) options)
            {
                if (option.getId() == 327)
                    adj1 = FloatConverter.toInt(option.getValue());
                if (option.getId() == 328)
                    adj2 = FloatConverter.toInt(option.getValue());
                if (option.getId() == 329)
                    adj3 = FloatConverter.toInt(option.getValue());
                if (option.getId() == 330)
                    adj4 = FloatConverter.toInt(option.getValue());
                if (option.getId() == 331)
                    adj5 = FloatConverter.toInt(option.getValue());
                if (option.getId() == 332)
                    adj6 = FloatConverter.toInt(option.getValue());
                if (option.getId() == 333)
                    adj7 = FloatConverter.toInt(option.getValue());
                if (option.getId() == 334)
                    adj8 = FloatConverter.toInt(option.getValue());
            }
            adjustments = new int[] { adj1, adj2, adj3, adj4, adj5, adj6, adj7, adj8 };
        }
        ShapeGeometry geometry = new ShapeGeometry(pathPoints, pathSegments, guides, adjustments, textBounds, 21600, 21600, Integer.MIN_VALUE, Integer.MIN_VALUE, secondaryPoints);
        // A brush-backed fill is set to white before the renderer reads the fill value.
        if (element.getFill().hasBrush())
            element.getFill().setFillColor(Color.getWhite());
        ShapeRenderer renderer = new ShapeRenderer(49, x, y, width, height, element.getMargins().getLeft(), element.getMargins().getTop(), element.getFill().getValue(), geometry);
        renderer.setRotation(element.getRotation());
        renderer.paint(canvas, element, rectangle);
        // The base drawing runs after the shape is painted, still under the saved state.
        super.drawBase();
        canvas.restoreState(state);
    }
}
