/*
 * Turns an image into an AWT Paint for filling. createPaint is the entry point: with no image it
 * returns a fully transparent colour, and otherwise tiles builds a TexturePaint anchored at the
 * filled bounds. When a non-identity brush transform is set, that TexturePaint is wrapped in a
 * Paint that folds the brush transform into the device transform each time a context is made. copy
 * gives a new fill that shares the image and the transform.
 */
package com.aspose.gridweb.emfplus;

import com.aspose.gridweb.internal.system.drawing.Brush;
import com.aspose.gridweb.internal.system.drawing.Image;
import com.aspose.gridweb.internal.system.drawing.drawing2d.AffineMatrix;

import java.awt.Color;
import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.TexturePaint;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;
import java.awt.image.BufferedImage;

/**
 * An image fill (the port of System.Drawing.TextureBrush): the image tiled from the top left of the filled
 * bounds; wrap mode 0 tiles, 1-3 flip every other tile (x, y, both), 4 paints the image once. A transform
 * set on the brush maps the tiles before the drawing transform. Without an image nothing is painted.
 */
public class ImageFill extends Brush {
    private final Image image;
    private final int wrapMode;
    private AffineMatrix transform;

    public ImageFill(Image image, int wrapMode) {
        this.image = image;
        this.wrapMode = wrapMode;
    }

    public Image getImage() {
        return this.image;
    }

    public int getWrapMode() {
        return this.wrapMode;
    }

    public void setTransform(AffineMatrix transform) {
        this.transform = transform;
    }

    @Override
    protected Paint createPaint(Rectangle2D bounds) {
        if (this.image == null) {
            // Alpha 0, so the fill leaves the target untouched rather than failing when there is
            // no image.
            return new Color(0, 0, 0, 0);
        }
        Paint tiles = this.tiles(bounds);
        if (this.transform == null || this.transform.isIdentity()) {
            return tiles;
        }
        // The matrix is read when the Paint is created, so each call to createPaint uses the
        // transform set at that moment.
        AffineTransform brush = this.transform.getTransform();
        return new Paint() {
            @Override
            public PaintContext createContext(ColorModel cm, Rectangle deviceBounds, Rectangle2D userBounds, AffineTransform xform, RenderingHints hints) {
                // The caller's xform is copied, not modified. concatenate applies the brush
                // transform to a point first and xform after it, so tiles are laid out in brush
                // space and then mapped to the device.
                AffineTransform t = new AffineTransform(xform);
                t.concatenate(brush);
                return tiles.createContext(cm, deviceBounds, userBounds, t, hints);
            }

            @Override
            public int getTransparency() {
                return tiles.getTransparency();
            }
        };
    }

    private Paint tiles(Rectangle2D bounds) {
        BufferedImage source = this.image.getBufferedImage();
        int w = source.getWidth();
        int h = source.getHeight();
        boolean flipX = this.wrapMode == 1 || this.wrapMode == 3;
        boolean flipY = this.wrapMode == 2 || this.wrapMode == 3;
        BufferedImage tile = source;
        if (this.wrapMode == 4) {
            // Because the tile is at least as large as the bounds, the pattern never repeats
            // inside them, and the transparent ARGB area beyond the image shows nothing. Example:
            // a 50x40 image over bounds 120.3 wide and 30 high gives a 121x40 tile.
            int tw = Math.max(w, (int) Math.ceil(bounds.getWidth()));
            int th = Math.max(h, (int) Math.ceil(bounds.getHeight()));
            tile = new BufferedImage(tw, th, BufferedImage.TYPE_INT_ARGB);
            tile.getGraphics().drawImage(source, 0, 0, null);
        } else if (flipX || flipY) {
            // The tile is doubled along each flipped axis, and the second half reads the source
            // backwards. With w = 3, x = 3 maps to sx = 2 and x = 5 maps to sx = 0, so
            // neighbouring tiles meet mirror to mirror.
            tile = new BufferedImage(flipX ? 2 * w : w, flipY ? 2 * h : h, BufferedImage.TYPE_INT_ARGB);
            for (int y = 0; y < tile.getHeight(); y++) {
                for (int x = 0; x < tile.getWidth(); x++) {
                    int sx = x < w ? x : 2 * w - 1 - x;
                    int sy = y < h ? y : 2 * h - 1 - y;
                    tile.setRGB(x, y, source.getRGB(sx, sy));
                }
            }
        }
        // The anchor rectangle starts at the bounds' top left and is one tile in size, so tiling
        // begins there and not at the user-space origin.
        return new TexturePaint(tile, new Rectangle2D.Double(bounds.getX(), bounds.getY(), tile.getWidth(), tile.getHeight()));
    }

    @Override
    public Object copy() {
        // This is a shallow copy: the new fill refers to the same image and transform objects.
        ImageFill result = new ImageFill(this.image, this.wrapMode);
        result.transform = this.transform;
        return result;
    }
}
