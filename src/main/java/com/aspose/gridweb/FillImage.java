package com.aspose.gridweb;

import com.aspose.gridweb.internal.system.drawing.Size;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.awt.image.BufferedImage;
import javax.imageio.ImageIO;

/**
 * The picture of a picture fill: the image the fill's brush draws (its source) and the frame it comes in, whose size
 * a picture marker takes.
 */
public class FillImage {
    private final byte[] data;

    public FillImage(byte[] data) {
        this.data = data;
    }

    /** The brush of the fill: the picture drawn as it is. */
    public FillImage brush() {
        return this;
    }

    /** The image data the brush draws. */
    public byte[] source() {
        return data;
    }

    /** The frame of the picture: the picture itself. */
    public FillImage frame() {
        return this;
    }

    /** The picture's size in pixels (empty when the data is no image the JDK reads). */
    public Size size() {
        try {
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(data));
            return image == null ? new Size(0, 0) : new Size(image.getWidth(), image.getHeight());
        } catch (IOException e) {
            return new Size(0, 0);
        }
    }
}
