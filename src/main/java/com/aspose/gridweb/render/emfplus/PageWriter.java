package com.aspose.gridweb.render.emfplus;

import com.aspose.gridweb.DefaultHints;
import com.aspose.gridweb.ImageStream;
import com.aspose.gridweb.LineUtils;

import java.awt.image.BufferedImage;
import java.util.Map;

/**
 * Writes rendered pages into a document: each page is drawn as a picture at the resolution of the draw options,
 * in grey when the writer prints in black and white.
 */
public abstract class PageWriter
{
    protected final DefaultHints hints;
    protected ImageStream options = new ImageStream();
    protected boolean monochrome;

    protected PageWriter(DefaultHints hints)
    {
        this.hints = hints;
    }

    /** The fonts used where a page's fonts cannot draw its text. */
    public DefaultHints getHints()
    {
        return hints;
    }

    /** The image options the pages are drawn with (resolution, transparency). */
    public void setDrawOptions(ImageStream options)
    {
        if (options != null)
        {
            this.options = options;
        }
    }

    public void setMonochrome(boolean monochrome)
    {
        this.monochrome = monochrome;
    }

    public abstract void renderPage(LineUtils page) throws Exception;

    /** Starts a new section (the pages of another sheet or print area). */
    public abstract void newSection();

    public abstract void finish() throws Exception;

    /** The page as a picture at the options' resolution, its fonts mapped with the map (may be null). */
    protected BufferedImage paint(LineUtils page, Map fontMap)
    {
        return page.toImage(options.getHorizontalResolution(), options.isTransparent(), monochrome, hints, fontMap);
    }
}
