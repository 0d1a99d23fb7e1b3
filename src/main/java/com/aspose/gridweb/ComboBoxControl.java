package com.aspose.gridweb;

/**
 * A combo box form control with its selected value.
 */
public class ComboBoxControl extends SpinnerControl {
    private String selectedValue;

    public ComboBoxControl() {
        super(3);
    }

    public String getSelectedValue() {
        return selectedValue;
    }
}
