package com.aspose.gridweb;

/**
 * Draws an axis' display unit label where the axis label layout placed it.
 */
public final class LayoutRestorer {
    private LayoutRestorer() {
    }

    public static void restore(ClassicChartModel chart, AxisLayoutState state) {
        String text = state.getUnit().getText();
        // Nothing is drawn when the unit text is empty.
        if (text.length() > 0) {
            AxisDrawing.drawRotatedText(chart.getCanvas(), state.getLayout().bounds, text, 0,
                    state.getUnit().getFrame().getFont(), state.getUnit().getFrame().getColor(), 1, 1);
        }
    }
}
