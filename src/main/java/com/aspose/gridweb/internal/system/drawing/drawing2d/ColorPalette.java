/*
 * Holds parallel arrays of gradient colours and their positions; setters store the given arrays
 * and getters return them, so edits through either change the palette.
 */
package com.aspose.gridweb.internal.system.drawing.drawing2d;

import com.aspose.gridweb.Color;

/**
 * Colours at relative positions along a gradient (the port of System.Drawing.Drawing2D.ColorBlend).
 */
public class ColorPalette {
    /**
     * Both start empty, and the radial fill ignores the palette unless it has two or more colours
     * and one position each.
     */
    private Color[] colors = new Color[0];
    private float[] positions = new float[0];

    public Color[] getColors() {
        return this.colors;
    }

    public void setColors(Color[] colors) {
        this.colors = colors;
    }

    public float[] getPositions() {
        return this.positions;
    }

    public void setPositions(float[] positions) {
        this.positions = positions;
    }
}
