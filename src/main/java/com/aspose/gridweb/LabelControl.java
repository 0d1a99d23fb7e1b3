package com.aspose.gridweb;

/**
 * A label form control: its text, text colour (an OLE colour), font and alignment.
 */
public class LabelControl extends SpinnerControl {
    private String text = "";
    private int textColor = 0x80000012;
    private FontInfo font;
    private int alignment;

    public LabelControl() {
        super(2);
    }

    LabelControl(int controlType) {
        super(controlType);
    }

    public String getText() {
        return text;
    }

    public int getTextColor() {
        return textColor;
    }

    public FontInfo getFont() {
        return font;
    }

    public int getAlignment() {
        return alignment;
    }
}
