package com.aspose.gridweb;

/**
 * The display unit of a value axis (hundreds, thousands, ...) as a power of ten, with the frame of its label.
 */
public class DisplayUnitLabel {
    private LabelArea frame = new LabelArea();
    private String text = "";
    private int powerOfTen;

    public LabelArea getFrame() {
        return frame;
    }

    public String getText() {
        return text;
    }

    public void setText(String value) {
        this.text = value;
    }

    public int getPowerOfTen() {
        return powerOfTen;
    }

    public void setPowerOfTen(int value) {
        this.powerOfTen = value;
    }

    /** The exponent that turns a value into its shown value: minus the unit's power of ten. */
    public int getExponent() {
        return -powerOfTen;
    }

    public int getPower() {
        return -powerOfTen;
    }
}
