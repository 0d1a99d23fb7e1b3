package com.aspose.gridweb;

/**
 * A combo box form control with its selected value.
 */
public class ComboBoxControl {
}
