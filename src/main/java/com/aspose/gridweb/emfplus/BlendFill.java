package com.aspose.gridweb.emfplus;

import com.aspose.gridweb.Color;
import com.aspose.gridweb.internal.system.drawing.Brush;

import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.TexturePaint;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

/**
 * A hatch fill (the port of System.Drawing.Drawing2D.HatchBrush): an 8x8 pattern of the fore colour on the
 * back colour, painted as a TexturePaint. Styles 0-5 are the line hatches (horizontal, vertical, forward and
 * backward diagonal, cross, diagonal cross), 6-17 the percent patterns (5, 10, 20, 25, 30, 40, 50, 60, 70, 75,
 * 80, 90 %); other styles fall back to 50 %.
 */
public class BlendFill extends Brush {
    private static final int[] PERCENTS = {5, 10, 20, 25, 30, 40, 50, 60, 70, 75, 80, 90};
    private static final int[][] BAYER = {
        {0, 32, 8, 40, 2, 34, 10, 42}, {48, 16, 56, 24, 50, 18, 58, 26},
        {12, 44, 4, 36, 14, 46, 6, 38}, {60, 28, 52, 20, 62, 30, 54, 22},
        {3, 35, 11, 43, 1, 33, 9, 41}, {51, 19, 59, 27, 49, 17, 57, 25},
        {15, 47, 7, 39, 13, 45, 5, 37}, {63, 31, 55, 23, 61, 29, 53, 21}};

    private final int style;
    private final Color foreColor;
    private final Color backColor;

    public BlendFill(int style, Color foreColor, Color backColor) {
        this.style = style;
        this.foreColor = foreColor;
        this.backColor = backColor;
    }

    public int getStyle() {
        return this.style;
    }

    public Color getForeColor() {
        return this.foreColor;
    }

    public Color getBackColor() {
        return this.backColor;
    }

    /** Whether the pattern cell at (x, y) of the 8x8 tile has the fore colour. */
    public boolean isForeground(int x, int y) {
        switch (this.style) {
            case 0:
                return y == 0;
            case 1:
                return x == 0;
            case 2:
                return x == y;
            case 3:
                return x == 7 - y;
            case 4:
                return x == 0 || y == 0;
            case 5:
                return x == y || x == 7 - y;
            default:
                int percent = this.style >= 6 && this.style <= 17 ? PERCENTS[this.style - 6] : 50;
                return BAYER[y][x] < percent * 64 / 100;
        }
    }

    @Override
    protected Paint createPaint(Rectangle2D bounds) {
        BufferedImage tile = new BufferedImage(8, 8, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < 8; y++) {
            for (int x = 0; x < 8; x++) {
                tile.setRGB(x, y, this.isForeground(x, y) ? this.foreColor.toArgb() : this.backColor.toArgb());
            }
        }
        return new TexturePaint(tile, new Rectangle(0, 0, 8, 8));
    }

    @Override
    public Object copy() {
        return new BlendFill(this.style, this.foreColor, this.backColor);
    }
}
