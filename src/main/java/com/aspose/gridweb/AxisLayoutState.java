package com.aspose.gridweb;

/**
 * The state the label layout keeps for an axis: its display unit, the frame of the unit's label and the decimals
 * of its labels.
 */
public class AxisLayoutState {
    private LabelArea layout = new LabelArea();
    private int decimals;
    private DisplayUnitLabel unit;

    public LabelArea getLayout() {
        return layout;
    }

    public int getDecimals() {
        return decimals;
    }

    public void setDecimals(int value) {
        this.decimals = value;
    }

    public DisplayUnitLabel getUnit() {
        return unit;
    }

    public AxisLayoutState(DisplayUnitLabel unit) {
        this.unit = unit;
    }
}
