package com.aspose.gridweb;

import com.aspose.gridweb.internal.system.drawing.Size;
import com.aspose.gridweb.internal.system.drawing.SizeF;
import java.awt.FontMetrics;

/**
 * The tick label text of an axis of the Excel 2007-style chart: the tick labels with their placement and whether
 * Excel turns them automatically.
 */
public class AxisTextSettings extends ChartPane {
    public boolean autoRotation = true;

    /** The box the axis title is placed in (the title's label area), which the layout moves and sizes. */
    public LabelArea getPlacement() {
        return getAxis().getTitle().getLabel();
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

    /** The size of the largest tick label of the axis in its font and rotation, kept within the size given. */
    public Size measure(SizeF max) {
        FontMetrics metrics = MathUtil.getGraphics().getFontMetrics(getFont().toAwtFont(96));
        double angle = Math.toRadians(getRotation());
        double cos = Math.abs(Math.cos(angle));
        double sin = Math.abs(Math.sin(angle));
        double width = 0;
        double height = 0;
        for (Object label : getAxis().labels) {
            int w = metrics.stringWidth(String.valueOf(label));
            int h = metrics.getHeight();
            width = Math.max(width, w * cos + h * sin);
            height = Math.max(height, w * sin + h * cos);
        }
        return new Size((int) Math.ceil(Math.min(width, max.getWidth())), (int) Math.ceil(Math.min(height, max.getHeight())));
    }
}
