package com.aspose.gridweb;

/**
 * The information of a form control of a drawing.
 */
public class ControlInfo {
}
