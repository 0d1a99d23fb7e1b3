package com.aspose.gridweb;

import com.aspose.gridweb.internal.system.drawing.TextFont;

/**
 * The format of chart labels: number format code and link to the source, font, alignment, rotation and spacing.
 */
public class LabelFormat {
    private String formatCode = "General";
    private boolean sourceLinked = true;
    private TextFont font = new TextFont("Calibri", 10);
    private int alignment;
    private int rotation;
    private int labelSpacing = 1;

    public String getFormatCode() {
        return formatCode;
    }

    public void setFormatCode(String value) {
        this.formatCode = value;
    }

    public boolean isSourceLinked() {
        return sourceLinked;
    }

    public boolean isLinkedToSource() {
        return sourceLinked;
    }

    public void setSourceLinked(boolean value) {
        this.sourceLinked = value;
    }

    public TextFont getFont() {
        return font;
    }

    public void setFont(TextFont value) {
        this.font = value;
    }

    public int getAlignment() {
        return alignment;
    }

    public void setAlignment(int value) {
        this.alignment = value;
    }

    public int getRotation() {
        return rotation;
    }

    public void setRotation(int value) {
        this.rotation = value;
    }

    public int getLabelSpacing() {
        return labelSpacing;
    }
}
