package com.aspose.gridweb;

import com.aspose.gridweb.system.base.io.Stream;

/**
 * Makes the bitmap canvases that shapes and charts are drawn on: a CanvasGraphics of the size, in the smoothing
 * mode, that writes its image in the format to the surface (when there is one) when it is closed.
 */
public final class BitmapFactory {
    private BitmapFactory() {
    }

    /** A canvas that draws the host element on it. */
    static Canvas create(int mode, int width, int height, ColorSpace format, ImageStream settings, Stream surface,
            Element host, DefaultHints hints) {
        CanvasGraphics canvas = new CanvasGraphics(width, height, format, settings, surface, host);
        canvas.setRenderingMode(mode);
        return canvas;
    }

    static Canvas createCanvas(int mode, int width, int height, ColorSpace format, ImageStream settings,
            Stream surface, Element host, DefaultHints hints) {
        return create(mode, width, height, format, settings, surface, host, hints);
    }

    /** A canvas for a chart, which lays itself out and draws itself on it. */
    static Canvas a(int mode, int width, int height, ColorSpace format, ImageStream settings, Stream surface,
            ChartBase chart, RenderHints hints) throws Exception {
        CanvasGraphics canvas = new CanvasGraphics(width, height, format, settings, surface, null);
        canvas.setRenderingMode(mode);
        chart.a(canvas);
        chart.ar();
        return canvas;
    }
}
