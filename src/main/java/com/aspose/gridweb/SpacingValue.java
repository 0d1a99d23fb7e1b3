package com.aspose.gridweb;

/**
 * The character spacing of a text format in points, or automatic (none set).
 */
public class SpacingValue {
    private float value;
    private boolean automatic = true;

    public boolean isAutomatic() {
        return this.automatic;
    }

    public float getValue() {
        return this.value;
    }

    public void setValue(float value) {
        this.value = value;
        this.automatic = false;
    }
}
