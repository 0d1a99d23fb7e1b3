package com.aspose.gridweb;

/**
 * Gives the height of letters, which is less than the line height for fonts with tall ascenders or descenders.
 */
public final class LetterMetrics {
    private LetterMetrics() {
    }

    /** The em height of the requested size in its unit, at most the measured line height. */
    public static double getLetterHeight(FontRequest request, float lineHeight) {
        double points = request.size / 100.0;
        double em = request.mode == 1 ? points * 96.0 / 72.0 : points;
        return Math.min(lineHeight, em);
    }
}
