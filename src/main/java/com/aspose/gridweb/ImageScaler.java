/*
 * Makes new PixelGrid copies of one source bitmap. scale draws it into a larger ARGB image with
 * bicubic interpolation. blur runs a separable box blur on packed ARGB ints, a horizontal pass and
 * then a vertical pass. Both only read the source, and each call starts again from it.
 */
package com.aspose.gridweb;

import com.aspose.gridweb.system.util.drawing.PixelGrid;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

/**
 * Makes scaled and blurred copies of a bitmap.
 */
public class ImageScaler {
    private final PixelGrid source;

    public ImageScaler(PixelGrid source) {
        this.source = source;
    }

    /** A copy enlarged by the factor with bicubic interpolation (a factor below 1 keeps the size). */
    public PixelGrid scale(int factor) {
        BufferedImage image = this.source.getBufferedImage();
        // A factor of 0 or less is raised to 1. For example, a 10x20 image with factor 3 becomes
        // 30x60, and with factor 0 it stays 10x20.
        int f = Math.max(factor, 1);
        BufferedImage result = new BufferedImage(image.getWidth() * f, image.getHeight() * f, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = result.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
        g.drawImage(image, 0, 0, result.getWidth(), result.getHeight(), null);
        g.dispose();
        return new PixelGrid(result);
    }

    /** A copy blurred by a box of the radius in pixels, made twice (horizontally and vertically) with alpha. */
    public PixelGrid blur(int radius) {
        BufferedImage image = this.source.getBufferedImage();
        int w = image.getWidth();
        int h = image.getHeight();
        int[] pixels = image.getRGB(0, 0, w, h, null, 0, w);
        // A radius of 0 or less skips both passes and returns an unblurred copy.
        if (radius > 0) {
            pixels = pass(pixels, w, h, radius, true);
            pixels = pass(pixels, w, h, radius, false);
        }
        BufferedImage result = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        result.setRGB(0, 0, w, h, pixels, 0, w);
        return new PixelGrid(result);
    }

    /**
     * Averages each pixel with up to r neighbours on each side along its row or column. The window
     * is clipped at the edges, so n shrinks there: with r=1, i=0 averages 2 pixels and a middle
     * pixel averages 3.
     */
    private static int[] pass(int[] in, int w, int h, int r, boolean horizontal) {
        int[] out = new int[in.length];
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                long a = 0;
                long red = 0;
                long green = 0;
                long blue = 0;
                int n = 0;
                for (int k = Math.max(0, i - r); k <= Math.min(length - 1, i + r); k++) {
                    int p = in[horizontal ? line * w + k : k * w + line];
                    // The unsigned shift keeps alpha in 0-255 even when the top bit makes p
                    // negative.
                    a += p >>> 24;
                    red += p >> 16 & 0xFF;
                    green += p >> 8 & 0xFF;
                    blue += p & 0xFF;
                    n++;
                }
                // Each channel's mean is truncated and repacked. Colour channels are averaged
                // without weighting by alpha.
                out[horizontal ? line * w + i : i * w + line] = (int) (a / n) << 24 | (int) (red / n) << 16 | (int) (green / n) << 8 | (int) (blue / n);
            }
        }
        return out;
    }
}
