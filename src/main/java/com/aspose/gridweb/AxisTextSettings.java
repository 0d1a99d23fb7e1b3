package com.aspose.gridweb;

/**
 * The tick label text of an axis of the Excel 2007-style chart: the tick labels with their placement and whether
 * Excel turns them automatically.
 */
public class AxisTextSettings extends ChartPane {
    public boolean autoRotation = true;
    private int placement;

    public int getPlacement() {
        return placement;
    }

    public void setPlacement(int value) {
        this.placement = value;
    }

    public AxisTextSettings(Axis axis) {
        super(axis);
    }

    public int getRotationAngle() {
        return getRotation();
    }

    public void setRotationAngle(int angle) {
        setRotation(angle);
    }
}
