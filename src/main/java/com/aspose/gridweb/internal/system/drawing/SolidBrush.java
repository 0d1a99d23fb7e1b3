/*
 * Fills with one colour whatever the bounds: Brush.toPaint calls createPaint, which turns the
 * current colour into an AWT paint.
 */
package com.aspose.gridweb.internal.system.drawing;

import com.aspose.gridweb.Color;

import java.awt.Paint;
import java.awt.geom.Rectangle2D;

/**
 * A fill of one colour (the port of System.Drawing.SolidBrush).
 */
public class SolidBrush extends Brush {
    private Color color;

    public SolidBrush(Color color) {
        this.color = color;
    }

    public Color getColor() {
        return this.color;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    @Override
    protected Paint createPaint(Rectangle2D bounds) {
        // Reads the colour on each call, so a setColor changes every later paint.
        return this.color.toAwt();
    }

    @Override
    public Object copy() {
        // The copy holds the same Color object but is not disposed, so it stays usable after the
        // original is disposed.
        return new SolidBrush(this.color);
    }
}
