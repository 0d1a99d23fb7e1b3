package com.aspose.gridweb;

/**
 * The frame of a chart page element: its colour mode (0 automatic, else the ARGB colour), fill and border line,
 * the fill and border the element overrides them with (null when it does not), and the renderer it belongs to.
 */
public class Borders {
    private int mode;
    private final FontStyle font = new FontStyle(true);
    private final BorderStyle borderStyle = new BorderStyle();
    FontStyle fontOverride;
    BorderStyle borderOverride;
    GroupRenderer owner;

    public int getMode() {
        return this.mode;
    }

    public void setMode(int value) {
        this.mode = value;
    }

    public FontStyle getFont() {
        return this.font;
    }

    public BorderStyle getBorderStyle() {
        return this.borderStyle;
    }

    public FontStyle getFontOverride() {
        return this.fontOverride;
    }

    public BorderStyle getBorderOverride() {
        return this.borderOverride;
    }

    public GroupRenderer getOwner() {
        return this.owner;
    }
}
