package com.aspose.gridweb;

/**
 * The tick label format of an axis in a chart part (c:numFmt and c:txPr) as ChartLayoutBuilder reads it: font,
 * number format (built-in id or code, or linked to the source), rotation and alignment.
 */
public class LabelSpec {
    public String b;
    public boolean d;
    FontStyle font;
    boolean hasFont;
    int formatId;
    boolean sourceLinked = true;
    int rotation;
    boolean autoAlignment = true;
    int horizontalAlignment;
    boolean shrink;
    int verticalAlignment;
    boolean stacked;

    public FontStyle a() {
        return font;
    }

    public boolean b() {
        return hasFont;
    }

    public int j() {
        return formatId;
    }

    public boolean k() {
        return sourceLinked;
    }

    public int l() {
        return rotation;
    }

    public boolean i() {
        return autoAlignment;
    }

    public int h() {
        return horizontalAlignment;
    }

    public boolean m() {
        return shrink;
    }

    public int p() {
        return verticalAlignment;
    }

    public boolean n() {
        return stacked;
    }
}
