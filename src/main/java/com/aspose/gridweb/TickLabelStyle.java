/*
 * Holds tick label style in its own font, colour, rotation and padding fields, each with a getter
 * and setter. The getFont and getRotation here read these fields, not the inherited ones, so
 * TextStyle's family, size, bold and italic fields do not change the font this class returns.
 */
package com.aspose.gridweb;

import com.aspose.gridweb.internal.system.drawing.TextFont;

/**
 * The text style of tick labels: font, colour, rotation and padding.
 */
public class TickLabelStyle extends TextStyle {
    /**
     * Defaults to 10-point Calibri in black, with no rotation and no padding, until a setter
     * replaces them.
     */
    private TextFont font = new TextFont("Calibri", 10);
    private Color color = Color.getBlack();
    private int rotation;
    private float padding;

    public TextFont getFont() {
        return font;
    }

    public void setFont(TextFont value) {
        this.font = value;
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color value) {
        this.color = value;
    }

    public int getRotation() {
        return rotation;
    }

    public void setRotation(int value) {
        this.rotation = value;
    }

    public float getPadding() {
        return padding;
    }

    public void setPadding(float value) {
        this.padding = value;
    }
}
