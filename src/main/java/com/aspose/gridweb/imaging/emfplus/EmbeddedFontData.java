package com.aspose.gridweb.imaging.emfplus;

import java.awt.FontFormatException;
import java.awt.GraphicsEnvironment;
import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * A TrueType font embedded in a document; creating it makes its family available to the fonts of the
 * drawing.
 */
public class EmbeddedFontData
{
    private final java.awt.Font font;

    /**
     * Reads and registers the font.
     *
     * @throws IllegalArgumentException when the bytes are not a TrueType font
     */
    public EmbeddedFontData(byte[] data)
    {
        try
        {
            font = java.awt.Font.createFont(java.awt.Font.TRUETYPE_FONT, new ByteArrayInputStream(data));
        }
        catch (FontFormatException | IOException ex)
        {
            throw new IllegalArgumentException("Not a TrueType font", ex);
        }
        GraphicsEnvironment.getLocalGraphicsEnvironment().registerFont(font);
    }
}
