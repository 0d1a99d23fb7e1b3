package com.aspose.gridweb;

/**
 * Finds the axis whose labels an axis lays out: the axis it is aligned with (a secondary axis sharing the primary
 * one's labels), else the axis itself.
 */
public final class AxisResolver {
    private AxisResolver() {
    }

    public static ChartAxis resolve(ChartAxis axis) {
        if (axis instanceof AxisContext && ((AxisContext) axis).alignedAxis != null) {
            return ((AxisContext) axis).alignedAxis;
        }
        return axis;
    }
}
