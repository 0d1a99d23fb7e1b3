package com.aspose.gridweb.emfplus;

import com.aspose.gridweb.Color;
import com.aspose.gridweb.internal.system.drawing.Brush;
import com.aspose.gridweb.internal.system.drawing.drawing2d.ColorPalette;
import com.aspose.gridweb.internal.system.drawing.drawing2d.RadialFills;

import java.awt.Paint;
import java.awt.geom.Rectangle2D;

/**
 * A path gradient fill (the port of System.Drawing.Drawing2D.PathGradientBrush): the centre colour in the middle
 * of the shape, the surround colours at its edge, or the palette (InterpolationColors) when one is set.
 */
public class TextureFill extends Brush {
    private Color centerColor = Color.getWhite();
    private Color[] surroundColors = new Color[] {Color.getWhite()};
    private ColorPalette palette;

    public Color getCenterColor() {
        return this.centerColor;
    }

    public void setCenterColor(Color centerColor) {
        this.centerColor = centerColor;
    }

    public Color[] getSurroundColors() {
        return this.surroundColors;
    }

    public void setSurroundColors(Color[] surroundColors) {
        this.surroundColors = surroundColors;
    }

    public ColorPalette getPalette() {
        return this.palette;
    }

    public void setPalette(ColorPalette palette) {
        this.palette = palette;
    }

    @Override
    protected Paint createPaint(Rectangle2D bounds) {
        return RadialFills.paint(bounds, this.centerColor, this.surroundColors, this.palette);
    }

    @Override
    public Object copy() {
        TextureFill result = new TextureFill();
        result.centerColor = this.centerColor;
        result.surroundColors = this.surroundColors.clone();
        result.palette = this.palette;
        return result;
    }
}
