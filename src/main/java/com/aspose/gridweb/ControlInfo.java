package com.aspose.gridweb;

/**
 * The form control data of a drawing: its kind, its value and whether it was deleted.
 */
public class ControlInfo {
    int kind;
    int value;
    boolean deleted;
}
