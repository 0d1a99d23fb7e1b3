package com.aspose.gridweb;

/**
 * The alignment of legend text within its margins: horizontal and vertical, as the text layout reads it.
 */
public class LabelMargins extends Alignment {

    public void setHorizontal(int horizontal) {
        setHorizontalAlignment(horizontal);
    }

    public void setVertical(int vertical) {
        setVerticalAlignment(vertical);
    }
}
