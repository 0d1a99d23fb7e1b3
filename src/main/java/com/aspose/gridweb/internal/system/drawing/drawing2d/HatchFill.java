package com.aspose.gridweb.internal.system.drawing.drawing2d;

import com.aspose.gridweb.Color;
import com.aspose.gridweb.internal.system.drawing.Brush;

import java.awt.Paint;
import java.awt.geom.Rectangle2D;

/**
 * A gradient fill from a colour in the middle of the shape out to a set of colours at its edge,
 * or along the palette when one is set; painted as a RadialGradientPaint over the filled bounds.
 */
public class HatchFill extends Brush {
    private Color color = Color.getBlack();
    private Color[] colors = new Color[] {Color.getWhite()};
    private ColorPalette palette;

    public Color getColor() {
        return this.color;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public Color[] getColors() {
        return this.colors;
    }

    public void setColors(Color[] colors) {
        this.colors = colors;
    }

    public ColorPalette getPalette() {
        return this.palette;
    }

    public void setPalette(ColorPalette palette) {
        this.palette = palette;
    }

    @Override
    protected Paint createPaint(Rectangle2D bounds) {
        return RadialFills.paint(bounds, this.color, this.colors, this.palette);
    }

    @Override
    public Object copy() {
        HatchFill result = new HatchFill();
        result.color = this.color;
        result.colors = this.colors.clone();
        result.palette = this.palette;
        return result;
    }
}
