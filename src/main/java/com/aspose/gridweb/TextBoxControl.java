package com.aspose.gridweb;

/**
 * A text box form control.
 */
public class TextBoxControl {
}
