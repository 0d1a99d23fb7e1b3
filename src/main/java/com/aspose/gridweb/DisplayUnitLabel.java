package com.aspose.gridweb;

/**
 * The display unit of a value axis (hundreds, thousands, ...) as the power of ten that turns a value into its shown
 * value (-3 for thousands), with the frame of its label.
 */
public class DisplayUnitLabel extends TextTarget {
    private LabelArea frame = new LabelArea();
    private String text = "";
    private int powerOfTen;
    private int unit;
    private boolean showLabel = true;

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

    public int e() {
        return unit;
    }

    public void d(boolean value) {
        this.showLabel = value;
    }

    public int getExponent() {
        return powerOfTen;
    }

    public int getPower() {
        return powerOfTen;
    }

    /** Excel's display unit (1 hundreds, 2 thousands, ... 5 millions, ... 8 billions, 9 trillions; 0 none). */
    public void a(int unit) {
        int[] powers = { 0, 2, 3, 4, 5, 6, 7, 8, 9, 12 };
        this.unit = unit;
        if (unit >= 0 && unit < powers.length) {
            powerOfTen = -powers[unit];
        }
    }

    /** A custom display unit: the value the labels are divided by. */
    public void b(double value) {
        powerOfTen = value > 0 ? -(int) Math.round(Math.log10(value)) : 0;
    }

    @Override
    public void a(String value) {
        super.a(value);
        setText(value);
    }
}
