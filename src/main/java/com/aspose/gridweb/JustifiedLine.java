package com.aspose.gridweb;

import com.aspose.gridweb.render.text.FontFace;

import java.util.ArrayList;

/**
 * A laid-out line of justified text (its segments, left edge, bottom, ascent, descent, height and the extra
 * space between characters of distributed text, in points), with the font measures of the cell layouts.
 */
public class JustifiedLine {
    public ArrayList<TextSegment> segments = new ArrayList<>();
    public float left;
    public float bottom;
    public float ascent;
    public float descent;
    public float height;
    public float charSpacing;

    /** The height in pixels at the screen resolution of a line of the font (style bits 1 bold, 2 italic). */
    public static int getHeightInPixels(String fontName, double size, int style) {
        // The text measured is empty, so the height depends only on the font, size and style.
        return FontFace.measureText(fontName, (float) size, "", style).getHeight();
    }

    /**
     * Same value as getHeightInPixels.
     */
    public static int lineHeight(String fontName, double size, int style) {
        return getHeightInPixels(fontName, size, style);
    }

    /** The padding GDI+ puts at each side of a text: a sixth of the font size. */
    public static float getMargin(String fontName, float emSize, int style) {
        // Only the size counts: a 12-point font gets 2 points of padding at each side.
        return emSize / 6.0F;
    }
}
