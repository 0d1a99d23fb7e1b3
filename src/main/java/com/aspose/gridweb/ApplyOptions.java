package com.aspose.gridweb;

/**
 * Which parts of a template style (borders, font, number format) a copy onto a cell takes over.
 */
public class ApplyOptions {
    private boolean copyBorders;
    private boolean copyFont;
    private boolean copyNumberFormat;

    public ApplyOptions() {
    }

    public void setCopyBorders(boolean value) {
        this.copyBorders = value;
    }

    public void setCopyFont(boolean value) {
        this.copyFont = value;
    }

    public void setCopyNumberFormat(boolean value) {
        this.copyNumberFormat = value;
    }

    boolean copiesBorders() {
        return this.copyBorders;
    }

    boolean copiesFont() {
        return this.copyFont;
    }

    boolean copiesNumberFormat() {
        return this.copyNumberFormat;
    }
}
