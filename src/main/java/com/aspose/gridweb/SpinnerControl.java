package com.aspose.gridweb;

/**
 * An ActiveX form control of a shape (the base of the other controls): its type (1 list box, 2 label, 3 combo box,
 * 4 text box, 5 command button, 6 check box, 10 spin button) and, for a spin button, its value and range.
 */
public class SpinnerControl {
    private final int controlType;
    private int value;
    private int minimum;
    private int maximum = 100;

    public SpinnerControl() {
        this(10);
    }

    SpinnerControl(int controlType) {
        this.controlType = controlType;
    }

    public int getControlType() {
        return controlType;
    }

    /** The value (the renderer takes it as the row index). */
    public int getRowIndex() {
        return value;
    }

    /** The minimum (the renderer takes it as the column index). */
    public int getColumnIndex() {
        return minimum;
    }

    /** The maximum (the renderer takes it as the row span). */
    public int getRowSpan() {
        return maximum;
    }
}
