package com.aspose.gridweb;

/**
 * The gradient of a shape's fill as it is read: angle, whether it scales with the shape, type, direction and stops.
 */
public class GradientSource {
    float angle;
    private final GradientSpec.Stops stops = new GradientSpec.Stops();
    private boolean scaled = true;
    private int gradientType;
    private int direction;

    public boolean isScaled() {
        return scaled;
    }

    public int getGradientType() {
        return gradientType;
    }

    public int getDirection() {
        return direction;
    }

    public GradientSpec.Stops getStops() {
        return stops;
    }
}
