package com.aspose.gridweb;

/**
 * A text box form control with its text.
 */
public class TextBoxControl extends SpinnerControl {
    private String text = "";

    public TextBoxControl() {
        super(4);
    }

    public String getText() {
        return text;
    }
}
