package com.aspose.gridweb;

/**
 * A request for a font's letter height: the font size in hundredths of a point and the unit of the answer
 * (0 points, 1 pixels at 96 dpi).
 */
public class FontRequest {
    public int size;
    public int mode;
}
