package com.aspose.gridweb;

/**
 * The format of a chart element's area: its border line and visibility, and whether it keeps Excel's default look.
 */
public class SeriesFormat {
    private DataLabelSet border = new DataLabelSet();
    private boolean visible = true;
    private boolean custom;

    public DataLabelSet getBorder() {
        return border;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean value) {
        this.visible = value;
    }

    public void setCustom(boolean value) {
        this.custom = value;
    }

    /** The format is the default one when nothing was set on it and its border is automatic. */
    public boolean isDefault() {
        return !custom && border.isAutomatic();
    }
}
