package com.aspose.gridweb;

/**
 * An operator of a math text run (at index) with whether a space goes before and after it (1) or not (0).
 */
public class SpacingMark {
    public int index;
    public short spaceBefore;
    public short spaceAfter;

    public SpacingMark(int index, short spaceBefore, short spaceAfter) {
        this.index = index;
        this.spaceBefore = spaceBefore;
        this.spaceAfter = spaceAfter;
    }
}
