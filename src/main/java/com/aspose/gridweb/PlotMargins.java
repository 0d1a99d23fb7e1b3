package com.aspose.gridweb;

/**
 * The margins around a chart's plot area, in pixels, that the axis labels and titles take.
 */
public class PlotMargins {
    public int left;
    public int top;
    public int right;
    public int bottom;

    /** Makes room for the axis' labels on its side: below a horizontal axis, left of a vertical one. */
    public void layoutAxis(AxisContext axis) {
        if (!axis.isVisible() || axis.getTickLabelPosition() == 3) {
            return;
        }
        int room = (int) Math.ceil(axis.isVertical() ? axis.maxLabelWidth : axis.maxLabelHeight) + axis.getTickLength();
        if (axis.isVertical()) {
            left = Math.max(left, room);
        } else {
            bottom = Math.max(bottom, room);
        }
    }

    /** Takes the axis' label padding at its ends. */
    public void update(AxisContext axis) {
        if (axis.isVertical()) {
            top = Math.max(top, (int) Math.ceil(axis.rightPadding));
            bottom = Math.max(bottom, (int) Math.ceil(axis.leftPadding));
        } else {
            left = Math.max(left, (int) Math.ceil(axis.leftPadding));
            right = Math.max(right, (int) Math.ceil(axis.rightPadding));
        }
    }
}
