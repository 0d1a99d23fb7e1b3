package com.aspose.gridweb.emfplus;

import com.aspose.gridweb.internal.system.drawing.Brush;
import com.aspose.gridweb.system.util.drawing.PixelGrid;

import java.awt.Paint;
import java.awt.TexturePaint;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

/**
 * An image fill (the port of System.Drawing.TextureBrush): the image tiled from the top left of the filled
 * bounds; wrap mode 0 tiles, 1-3 flip every other tile (x, y, both), 4 paints the image once.
 */
public class ImageFill extends Brush {
    private final PixelGrid image;
    private final int wrapMode;

    public ImageFill(PixelGrid image, int wrapMode) {
        this.image = image;
        this.wrapMode = wrapMode;
    }

    public PixelGrid getImage() {
        return this.image;
    }

    public int getWrapMode() {
        return this.wrapMode;
    }

    @Override
    protected Paint createPaint(Rectangle2D bounds) {
        BufferedImage source = this.image.getBufferedImage();
        int w = source.getWidth();
        int h = source.getHeight();
        boolean flipX = this.wrapMode == 1 || this.wrapMode == 3;
        boolean flipY = this.wrapMode == 2 || this.wrapMode == 3;
        BufferedImage tile = source;
        if (this.wrapMode == 4) {
            int tw = Math.max(w, (int) Math.ceil(bounds.getWidth()));
            int th = Math.max(h, (int) Math.ceil(bounds.getHeight()));
            tile = new BufferedImage(tw, th, BufferedImage.TYPE_INT_ARGB);
            tile.getGraphics().drawImage(source, 0, 0, null);
        } else if (flipX || flipY) {
            tile = new BufferedImage(flipX ? 2 * w : w, flipY ? 2 * h : h, BufferedImage.TYPE_INT_ARGB);
            for (int y = 0; y < tile.getHeight(); y++) {
                for (int x = 0; x < tile.getWidth(); x++) {
                    int sx = x < w ? x : 2 * w - 1 - x;
                    int sy = y < h ? y : 2 * h - 1 - y;
                    tile.setRGB(x, y, source.getRGB(sx, sy));
                }
            }
        }
        return new TexturePaint(tile, new Rectangle2D.Double(bounds.getX(), bounds.getY(), tile.getWidth(), tile.getHeight()));
    }

    @Override
    public Object copy() {
        return new ImageFill(this.image, this.wrapMode);
    }
}
