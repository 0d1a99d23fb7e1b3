package com.aspose.gridweb;

/**
 * The state the label layout keeps for an axis: the frame of its unit label and the decimals of its labels.
 */
public class AxisLayoutState {
    private LabelArea layout = new LabelArea();
    private int decimals;

    public LabelArea getLayout() {
        return layout;
    }

    public int getDecimals() {
        return decimals;
    }

    public void setDecimals(int value) {
        this.decimals = value;
    }
}
