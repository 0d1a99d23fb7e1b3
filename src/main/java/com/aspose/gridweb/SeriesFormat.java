package com.aspose.gridweb;

/**
 * The format of a chart element's area: its border line, visibility, Excel's formatting type (0 none, 1 automatic,
 * 2 custom) and whether it keeps Excel's default look.
 */
public class SeriesFormat {
    private DataLabelSet border = new DataLabelSet();
    private boolean visible = true;
    private int style = 1;
    private boolean custom;

    public DataLabelSet getBorder() {
        return border;
    }

    private final FontSpec fill = new FontSpec();

    /** The fill the format was given (flag 1 when it was set). */
    public FontSpec getFill() {
        return fill;
    }

    public void setVisible(boolean value) {
        this.visible = value;
    }

    public void setStyle(int value) {
        this.style = value;
    }

    public void setCustom(boolean value) {
        this.custom = value;
    }

    /** The format is the default one when nothing was set on it and its border is automatic. */
    public boolean isDefault() {
        return !custom && border.isAutomatic();
    }

    /** An area formatted as none is not drawn. */
    public boolean isVisible() {
        return visible && style != 0;
    }
}
