package com.aspose.gridweb.render.emfplus;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Iterator;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

import com.aspose.gridweb.system.base.io.Stream;
import com.aspose.gridweb.system.util.drawing.PixelGrid;

/**
 * Creates the bitmaps pages are rendered into and writes them as JPEG.
 */
public final class BitmapHelper
{
    private BitmapHelper()
    {
    }

    /**
     * A bitmap of a size in pixels and a GDI+ pixel format.
     */
    public static PixelGrid create(int width, int height, int pixelFormat)
    {
        return new PixelGrid(width, height, pixelFormat);
    }

    /**
     * Writes the bitmap as a JPEG image at a quality from 0 (smallest) to 100 (best); transparent pixels
     * become white, since JPEG has no transparency.
     */
    public static void saveJpeg(PixelGrid bitmap, Stream stream, int quality) throws IOException
    {
        if (quality < 0 || quality > 100)
        {
            throw new IllegalArgumentException("quality: " + quality);
        }
        BufferedImage source = bitmap.getBufferedImage();
        BufferedImage rgb = new BufferedImage(source.getWidth(), source.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = rgb.createGraphics();
        try
        {
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, rgb.getWidth(), rgb.getHeight());
            g.drawImage(source, 0, 0, null);
        }
        finally
        {
            g.dispose();
        }
        Iterator<ImageWriter> writers = ImageIO.getImageWritersByFormatName("jpeg");
        ImageWriter writer = writers.next();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ImageOutputStream output = ImageIO.createImageOutputStream(bytes))
        {
            writer.setOutput(output);
            ImageWriteParam param = writer.getDefaultWriteParam();
            param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
            param.setCompressionQuality(quality / 100f);
            writer.write(null, new IIOImage(rgb, null, null), param);
        }
        finally
        {
            writer.dispose();
        }
        byte[] data = bytes.toByteArray();
        stream.write(data, 0, data.length);
    }
}
