package com.aspose.gridweb.imaging.emfplus;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;

import com.aspose.gridweb.emfplus.BlendFill;

/**
 * Draws the 8x8 tile of a hatch pattern as a PNG image, for use as a repeated background.
 */
public final class PatternRenderer
{
    private static final int TILE = 8;

    private PatternRenderer()
    {
    }

    /**
     * The PNG bytes of the pattern tile in the fore and back colours of the fill.
     */
    public static byte[] render(BlendFill fill)
    {
        int fore = fill.getForeColor().toArgb();
        int back = fill.getBackColor().toArgb();
        BufferedImage tile = new BufferedImage(TILE, TILE, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < TILE; y++)
        {
            for (int x = 0; x < TILE; x++)
            {
                tile.setRGB(x, y, fill.isForeground(x, y) ? fore : back);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try
        {
            ImageIO.write(tile, "png", out);
        }
        catch (IOException ex)
        {
            throw new UncheckedIOException(ex);
        }
        return out.toByteArray();
    }
}
