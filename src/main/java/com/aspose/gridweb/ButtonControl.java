package com.aspose.gridweb;

/**
 * A command button form control with the hyperlink it follows.
 */
public class ButtonControl extends SpinnerControl {
    private String hyperlink;

    public ButtonControl() {
        super(5);
    }

    public String getHyperlink() {
        return hyperlink;
    }
}
