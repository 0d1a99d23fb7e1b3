package com.aspose.gridweb;

import com.aspose.gridweb.system.util.drawing.PixelGrid;

import java.awt.image.BufferedImage;

/**
 * Makes the black and white print of a page image: dark pixels (luminance below half) black, the others white.
 */
public final class MonochromeFilter {
    private MonochromeFilter() {
    }

    public static PixelGrid apply(PixelGrid image) {
        BufferedImage source = image.getBufferedImage();
        BufferedImage result = new BufferedImage(source.getWidth(), source.getHeight(), BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < source.getHeight(); y++) {
            for (int x = 0; x < source.getWidth(); x++) {
                int p = source.getRGB(x, y);
                int alpha = p >>> 24;
                double luminance = 0.299 * (p >> 16 & 0xFF) + 0.587 * (p >> 8 & 0xFF) + 0.114 * (p & 0xFF);
                // transparent pixels print as the white paper
                boolean dark = alpha >= 128 && luminance < 128.0;
                result.setRGB(x, y, dark ? 0xFF000000 : 0xFFFFFFFF);
            }
        }
        return new PixelGrid(result);
    }
}
