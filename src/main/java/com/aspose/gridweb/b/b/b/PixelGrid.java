package com.aspose.gridweb.b.b.b;

import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;

/**
 * A bitmap of the obfuscated chart code, made to read the screen resolution: k() and l()
 * are the horizontal and vertical dots per inch, e() releases the pixels.
 */
public final class PixelGrid {

    private static final int DEFAULT_DPI = 96;

    private BufferedImage image;
    private final int dpi;

    public PixelGrid(int width, int height) {
        this.image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        this.dpi = GraphicsEnvironment.isHeadless() ? DEFAULT_DPI : Toolkit.getDefaultToolkit().getScreenResolution();
    }

    public int k() {
        return dpi;
    }

    public int l() {
        return dpi;
    }

    public void e() {
        if (image != null) {
            image.flush();
            image = null;
        }
    }
}
