package com.aspose.gridweb.render.text;

import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;

/**
 * The resolution of the screen the text is measured for: the toolkit's, or 96 dpi without a display.
 */
public final class ScreenInfo {
    private static final float DEFAULT_DPI = 96.0F;

    private ScreenInfo() {
    }

    public static float getDpi() {
        if (GraphicsEnvironment.isHeadless()) {
            return DEFAULT_DPI;
        }
        try {
            return Toolkit.getDefaultToolkit().getScreenResolution();
        } catch (java.awt.AWTError e) {
            return DEFAULT_DPI;
        }
    }
}
