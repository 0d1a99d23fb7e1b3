package com.aspose.gridweb.render.emfplus;

import com.aspose.gridweb.DefaultHints;
import com.aspose.gridweb.LineUtils;
import com.aspose.gridweb.system.core.drawing.RasterGraphics;
import com.aspose.gridweb.system.util.drawing.PixelGrid;

import java.awt.image.BufferedImage;

/**
 * The page writer that draws pages on graphics, in page pixels (96 dpi) that the graphics' transform scales; the
 * last page drawn is kept until finish().
 */
public class GraphicsRenderer extends PageWriter
{
    private BufferedImage image;

    public GraphicsRenderer(DefaultHints hints)
    {
        super(hints);
    }

    @Override
    public void renderPage(LineUtils page)
    {
        image = page.toImage(LineUtils.DPI, options.isTransparent(), monochrome, hints, null);
    }

    /** Draws the page on the graphics at their origin. */
    public void render(LineUtils page, RasterGraphics graphics)
    {
        renderPage(page);
        graphics.drawImage(new PixelGrid(image), 0, 0);
    }

    /** Graphics have no sections: pages are drawn one over the other. */
    @Override
    public void newSection()
    {
    }

    @Override
    public void finish()
    {
        image = null;
    }
}
