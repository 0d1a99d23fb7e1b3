package com.aspose.gridweb.emfplus;

import com.aspose.gridweb.Color;
import com.aspose.gridweb.internal.system.drawing.Brush;
import com.aspose.gridweb.internal.system.drawing.drawing2d.ColorPalette;
import com.aspose.gridweb.internal.system.drawing.drawing2d.GraphicsPath;
import com.aspose.gridweb.internal.system.drawing.drawing2d.RadialFills;

import java.awt.Paint;
import java.awt.geom.Rectangle2D;

/**
 * A path gradient fill (the port of System.Drawing.Drawing2D.PathGradientBrush): the centre colour in the middle
 * of the shape, the surround colours at its edge, or the palette (InterpolationColors) when one is set.
 * With a boundary path the gradient spans that path rather than the filled shape.
 */
public class TextureFill extends Brush {
    private Color centerColor = Color.getWhite();
    private Color[] surroundColors = new Color[] {Color.getWhite()};
    private ColorPalette palette;
    private GraphicsPath boundary;

    public TextureFill() {
    }

    /** A gradient over the boundary path; GDI+ paints it only inside the path, so the wrap mode changes nothing. */
    public TextureFill(GraphicsPath boundary, int wrapMode) {
        this.boundary = boundary;
    }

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

    public void setInterpolationColors(ColorPalette palette) {
        this.palette = palette;
    }

    @Override
    protected Paint createPaint(Rectangle2D bounds) {
        Rectangle2D area = this.boundary == null ? bounds : this.boundary.getShape().getBounds2D();
        return RadialFills.paint(area, this.centerColor, this.surroundColors, this.palette);
    }

    @Override
    public Object copy() {
        TextureFill result = new TextureFill();
        result.centerColor = this.centerColor;
        result.surroundColors = this.surroundColors.clone();
        result.palette = this.palette;
        result.boundary = this.boundary;
        return result;
    }
}
