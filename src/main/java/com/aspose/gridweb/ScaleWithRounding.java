package com.aspose.gridweb;

/**
 * Scales twips to pixels, rounding to the nearest pixel; used when heights fall between whole pixels.
 */
public class ScaleWithRounding extends ScaleBase {
    public ScaleWithRounding(double factor) {
        super(factor);
    }

    @Override
    public int scale(int size) {
        return (int) Math.round(size * factor);
    }

    /** Whether a height in twips is not a whole number of pixels on the screen. */
    public static boolean needsRounding(int twips) {
        return (long) twips * Units.getScreenDpi() % 1440 != 0;
    }
}
