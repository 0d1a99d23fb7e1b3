package com.aspose.gridweb;

/**
 * A check box form control: text, font, colour and check state.
 */
public class CheckBoxControl {
}
