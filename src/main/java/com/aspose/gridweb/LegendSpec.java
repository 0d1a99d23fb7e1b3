package com.aspose.gridweb;

/**
 * The legend of a chart part as ChartLayoutBuilder reads it: font, border, position (the chart model's 0 bottom,
 * 1 corner, 2 left, 3 not docked, 4 right, 5 top), overlay and manual offset.
 */
public class LegendSpec {
    FontStyle font;
    Object textProperties;
    int fontIndex = -1;
    BorderStyle line;
    int position = 4;
    boolean overlay;
    int x;
    int y;

    public FontStyle a() {
        return font;
    }

    public Object b() {
        return textProperties;
    }

    public int c() {
        return fontIndex;
    }

    public BorderStyle j() {
        return line;
    }

    public int i() {
        return position;
    }

    public boolean f() {
        return overlay;
    }

    public int h() {
        return x;
    }

    public int g() {
        return y;
    }
}
