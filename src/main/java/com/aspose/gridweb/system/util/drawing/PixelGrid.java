package com.aspose.gridweb.system.util.drawing;

import com.aspose.gridweb.Color;
import com.aspose.gridweb.dotnet.system.drawing.imaging.ImageFormat;
import com.aspose.gridweb.internal.system.drawing.Image;
import com.aspose.gridweb.internal.system.drawing.Size;
import com.aspose.gridweb.system.base.io.Stream;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * A bitmap (the port of System.Drawing.Bitmap) over a BufferedImage. The GDI+ pixel formats 24bpp RGB (137224)
 * and 32bpp RGB (139273) have no alpha; every other format is kept as 32bpp ARGB. The resolution defaults to 96 dpi.
 */
public class PixelGrid extends Image {
    private static final int FORMAT_24BPP_RGB = 137224;
    private static final int FORMAT_32BPP_RGB = 139273;
    private static final int FORMAT_32BPP_ARGB = 2498570;

    private float horizontalResolution = 96.0F;
    private float verticalResolution = 96.0F;

    public PixelGrid(int width, int height) {
        this(width, height, FORMAT_32BPP_ARGB);
    }

    public PixelGrid(int width, int height, int pixelFormat) {
        super(new BufferedImage(checkSize(width), checkSize(height),
                pixelFormat == FORMAT_24BPP_RGB || pixelFormat == FORMAT_32BPP_RGB ? BufferedImage.TYPE_INT_RGB : BufferedImage.TYPE_INT_ARGB));
    }

    /** A copy of the image, with its resolution when it is a bitmap. */
    public PixelGrid(Image source) {
        super(copy(source.getBufferedImage()));
        if (source instanceof PixelGrid) {
            this.horizontalResolution = ((PixelGrid) source).horizontalResolution;
            this.verticalResolution = ((PixelGrid) source).verticalResolution;
        }
    }

    public PixelGrid(BufferedImage image) {
        super(image);
    }

    private static int checkSize(int value) {
        if (value <= 0) {
            throw new IllegalArgumentException("Parameter is not valid: the bitmap size must be positive, was " + value + ".");
        }
        return value;
    }

    private static BufferedImage copy(BufferedImage source) {
        BufferedImage result = new BufferedImage(source.getWidth(), source.getHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = result.createGraphics();
        g.drawImage(source, 0, 0, null);
        g.dispose();
        return result;
    }

    public Color getPixel(int x, int y) {
        return Color.fromArgb(this.getBufferedImage().getRGB(x, y));
    }

    public void setPixel(int x, int y, Color color) {
        this.getBufferedImage().setRGB(x, y, color.toArgb());
    }

    public Size getSize() {
        return new Size(this.getWidth(), this.getHeight());
    }

    public float getHorizontalResolution() {
        return this.horizontalResolution;
    }

    public float getVerticalResolution() {
        return this.verticalResolution;
    }

    /** The horizontal resolution in dots per inch. */
    public float getResolution() {
        return this.horizontalResolution;
    }

    public void setResolution(float horizontal, float vertical) {
        this.horizontalResolution = horizontal;
        this.verticalResolution = vertical;
    }

    /** The chart code's names: k() and l() the horizontal and vertical dots per inch, e() releases the pixels. */
    public int k() {
        return (int) this.horizontalResolution;
    }

    public int l() {
        return (int) this.verticalResolution;
    }

    public void e() {
        dispose();
    }

    /** Writes the image encoded in the format to the stream. */
    public void save(Stream stream, ImageFormat format) throws IOException {
        byte[] data = this.encode(format);
        stream.write(data, 0, data.length);
    }

    /** The image encoded in the format. */
    public byte[] encode(ImageFormat format) throws IOException {
        BufferedImage image = this.getBufferedImage();
        if (!"png".equals(format.getName()) && image.getColorModel().hasAlpha()) {
            BufferedImage opaque = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
            Graphics2D g = opaque.createGraphics();
            g.drawImage(image, 0, 0, java.awt.Color.WHITE, null);
            g.dispose();
            image = opaque;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (!ImageIO.write(image, format.getName(), out)) {
            throw new IOException("No ImageIO writer for the format " + format.getName() + ".");
        }
        return out.toByteArray();
    }
}
