package com.aspose.gridweb;

/**
 * A check box form control: a label (text, colour and font) with a check state (0 unchecked, 1 checked, 2 mixed).
 */
public class CheckBoxControl extends LabelControl {
    private int checkState;

    public CheckBoxControl() {
        super(6);
    }

    public int getCheckState() {
        return checkState;
    }
}
