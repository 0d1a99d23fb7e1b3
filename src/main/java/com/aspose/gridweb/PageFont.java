package com.aspose.gridweb;

import com.aspose.gridweb.internal.system.drawing.Brush;
import com.aspose.gridweb.internal.system.drawing.SolidBrush;
import com.aspose.gridweb.internal.system.drawing.drawing2d.GraphicsPath;

/**
 * The fill of a chart element that paints itself on the element's canvas: fill type (0 none, 1 solid, 2 custom
 * fill that the fill factory makes a brush for), colour, the name of a named fill, and a mode (0 automatic).
 * The side faces of 3-D pies are shaded by the angle they face.
 */
public class PageFont extends FontSpec {
    Canvas canvas;
    String name = "";
    private int mode;

    public PageFont() {
        color = Color.getEmpty();
        fillType = 1;
    }

    public String getName() {
        return this.name;
    }

    public void setMode(int value) {
        this.mode = value;
    }

    public int getFillType() {
        return this.fillType;
    }

    public boolean isCustom() {
        return this.fillType == 2;
    }

    public Brush createBrush(GraphicsPath path) {
        return createBrush(path, 1);
    }

    private Brush createBrush(GraphicsPath path, float factor) {
        if (isCustom()) {
            return FillFactory.createBrush(this, path.getBounds(), 0.5f);
        }
        return new SolidBrush(Color.fromArgb(this.color.getA(), (int) (this.color.getR() * factor),
                (int) (this.color.getG() * factor), (int) (this.color.getB() * factor)));
    }

    public void fill(GraphicsPath path) {
        if (this.fillType != 0) {
            this.canvas.fillPath(createBrush(path), path);
        }
    }

    /** Fills a side face of a 3-D pie facing the given angle (degrees): faces turned away are darker. */
    public void fill(GraphicsPath path, float angle) {
        if (this.fillType != 0) {
            float factor = (float) (0.6 + 0.4 * Math.abs(Math.cos(Math.toRadians(angle))));
            this.canvas.fillPath(createBrush(path, factor), path);
        }
    }

    /** Fills a side face within the bounds of a clip path. */
    public void fill(GraphicsPath path, float angle, GraphicsPath clip) {
        this.canvas.setClip(clip.getBounds());
        try {
            fill(path, angle);
        } finally {
            this.canvas.resetClip();
        }
    }
}
