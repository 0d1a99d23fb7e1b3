package com.aspose.gridweb;

/**
 * Draws the display unit label of a value axis ("Thousands", ...) in its frame.
 */
public final class UnitLabelRenderer {
    private UnitLabelRenderer() {
    }

    public static void draw(ClassicChartModel chart, DisplayUnitLabel label) {
        if (label.getText().length() > 0 && label.getPowerOfTen() != 0) {
            AxisDrawing.drawRotatedText(chart.getCanvas(), label.getFrame().bounds, label.getText(), 0,
                    label.getFrame().getFont(), label.getFrame().getColor(), 1, 1);
        }
    }
}
