/*
 * Keeps a chart label's number format, source link, font, alignment and rotation as properties. It
 * overrides LabelTarget's setters so that each value set through them is stored by the base class
 * (via super) and also copied into this class's own field. Code that reads either view after such
 * a call therefore sees the same code, link flag, rotation and horizontal alignment.
 */
package com.aspose.gridweb;

import com.aspose.gridweb.internal.system.drawing.TextFont;

/**
 * The format of chart labels: number format code and link to the source, font, alignment, rotation and spacing.
 */
public class LabelFormat extends LabelTarget {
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

    /** The built-in number format id of the code: 0 General, 9 0%, 10 0.00%; -1 for any other code. */
    public int getFormatIndex() {
        // A null code is switched as "" so that it falls to -1 instead of throwing. A percent code
        // other than the two listed, such as "0.0%", also gives -1 even though isPercentage is
        // true.
        switch (formatCode == null ? "" : formatCode) {
            case "General":
                return 0;
            case "0%":
                return 9;
            case "0.00%":
                return 10;
            default:
                return -1;
        }
    }

    /** Whether the code formats values as percentages. */
    public boolean isPercentage() {
        return formatCode != null && formatCode.contains("%");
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

    @Override
    public void a(TextFont value) {
        super.a(value);
        // Four flags of the given font are OR-ed into a style mask; for example, only the first
        // and third set gives BOLD|UNDERLINE. A new TextFont is then built, so getFont holds a
        // different instance from the one the base class keeps.
        int style = (value.c() ? TextFont.BOLD : 0) | (value.f() ? TextFont.ITALIC : 0)
                | (value.j() ? TextFont.UNDERLINE : 0) | (value.l() ? TextFont.STRIKEOUT : 0);
        setFont(new TextFont(value.g(), value.h(), style));
    }

    @Override
    public void a(boolean value) {
        super.a(value);
        setSourceLinked(value);
    }

    @Override
    public void a(String value) {
        super.a(value);
        setFormatCode(value);
    }

    @Override
    public void a(int value) {
        super.a(value);
        setRotation(value);
    }

    @Override
    public void b(int value) {
        super.b(value);
        setAlignment(value);
    }
}
