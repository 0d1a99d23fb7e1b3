package com.aspose.gridweb;

/**
 * A form button control of a shape, with its hyperlink.
 */
public class ButtonControl {
}
