package com.aspose.gridweb;

/**
 * Makes the layout of a cell's text and measures it.
 */
public final class LayoutFactory {
    private LayoutFactory() {
    }

    /** The size in points the engine's text takes laid out width wide (lines wrap when the cell wraps). */
    public static LayoutSize create(LayoutEngine engine, int width, float height) throws Exception {
        return new JustifiedTextLayout(engine, width, height, 1.0F, new double[] {1.0, 1.0}).layout();
    }
}
