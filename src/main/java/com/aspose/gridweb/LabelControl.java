package com.aspose.gridweb;

/**
 * A label form control: text, font, colour and alignment.
 */
public class LabelControl {
}
