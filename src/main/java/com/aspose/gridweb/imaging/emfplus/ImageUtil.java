package com.aspose.gridweb.imaging.emfplus;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

/**
 * Reads the size of encoded images and makes smaller copies of them, with the image codecs of the JDK
 * (PNG, JPEG, GIF, BMP).
 */
public final class ImageUtil
{
    private ImageUtil()
    {
    }

    /**
     * The pixel size read from the header of an encoded image, or null when no codec reads it.
     */
    public static ImageInfo getInfo(byte[] data)
    {
        try (ImageInputStream input = ImageIO.createImageInputStream(new ByteArrayInputStream(data)))
        {
            Iterator<ImageReader> readers = ImageIO.getImageReaders(input);
            if (!readers.hasNext())
            {
                return null;
            }
            ImageReader reader = readers.next();
            try
            {
                reader.setInput(input);
                return new ImageInfo(reader.getWidth(0), reader.getHeight(0));
            }
            finally
            {
                reader.dispose();
            }
        }
        catch (IOException ex)
        {
            return null;
        }
    }

    /**
     * The image scaled down to fit a displayed size, as PNG; the image itself when it is not larger
     * than that size or the size is not given (not positive); null when the data is not an image the
     * codecs read.
     */
    public static byte[] shrink(byte[] data, int height, int width)
    {
        BufferedImage image;
        try
        {
            image = ImageIO.read(new ByteArrayInputStream(data));
        }
        catch (IOException ex)
        {
            return null;
        }
        if (image == null)
        {
            return null;
        }
        if (width <= 0 || height <= 0 || (image.getWidth() <= width && image.getHeight() <= height))
        {
            return data;
        }
        double scale = Math.min((double) width / image.getWidth(), (double) height / image.getHeight());
        int w = Math.max(1, (int) Math.round(image.getWidth() * scale));
        int h = Math.max(1, (int) Math.round(image.getHeight() * scale));
        BufferedImage scaled = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = scaled.createGraphics();
        try
        {
            g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
            g.drawImage(image, 0, 0, w, h, null);
        }
        finally
        {
            g.dispose();
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try
        {
            ImageIO.write(scaled, "png", out);
        }
        catch (IOException ex)
        {
            throw new UncheckedIOException(ex);
        }
        return out.toByteArray();
    }
}
