package com.aspose.gridweb;

/**
 * The gradient of a node's brush: a gradient with its style.
 */
public class GradientTarget extends GradientSpec {
    private int style;

    public void setStyle(int value) {
        style = value;
    }

    @Override
    public int getStyle() {
        return style;
    }

    public void a(float value) {
        setAngle(value);
    }

    public void a(int value) {
        setGradientType(value);
    }

    public void b(int value) {
        setDirection(value);
    }
}
