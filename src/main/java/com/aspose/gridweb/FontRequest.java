package com.aspose.gridweb;

/**
 * A font size in hundredths of a point and a mode: a request for a font's letter height (mode: the unit of the
 * answer, 0 points, 1 pixels at 96 dpi), or a text effect of a run (highlight, outline, shadow) with its size and
 * kind.
 */
public class FontRequest {
    public int size;
    public int mode;

    /** Takes the size and mode of another. */
    public void assign(FontRequest source) {
        this.size = source.size;
        this.mode = source.mode;
    }
}
