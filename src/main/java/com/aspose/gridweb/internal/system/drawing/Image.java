package com.aspose.gridweb.internal.system.drawing;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

import com.aspose.gridweb.system.base.io.Stream;
import com.aspose.gridweb.system.util.drawing.PixelGrid;

/**
 * A raster image (the port of System.Drawing.Image) over a BufferedImage.
 */
public class Image {
    private BufferedImage image;

    protected Image(BufferedImage image) {
        this.image = image;
    }

    /** Decodes the image in the stream (any format ImageIO reads) from its current position. */
    public static Image fromStream(Stream stream) throws IOException {
        return new PixelGrid(decode(new ByteArrayInputStream(Stream.toBytes(stream, false))));
    }

    protected static BufferedImage decode(InputStream in) throws IOException {
        BufferedImage decoded = ImageIO.read(in);
        if (decoded == null) {
            throw new IllegalArgumentException("Parameter is not valid: the data is not an image format ImageIO can read.");
        }
        return decoded;
    }

    /** The pixels. */
    public BufferedImage getBufferedImage() {
        this.checkNotDisposed();
        return this.image;
    }

    public int getWidth() {
        return this.getBufferedImage().getWidth();
    }

    public int getHeight() {
        return this.getBufferedImage().getHeight();
    }

    /** Frees the pixels; the image cannot be used afterwards. */
    public void dispose() {
        if (this.image != null) {
            this.image.flush();
            this.image = null;
        }
    }

    private void checkNotDisposed() {
        if (this.image == null) {
            throw new IllegalStateException("The image has been disposed.");
        }
    }
}
