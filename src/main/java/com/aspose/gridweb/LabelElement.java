package com.aspose.gridweb;

import java.util.ArrayList;

/**
 * The text frame of a chart title or label in a chart part as ChartLayoutBuilder reads it: its text and rich runs,
 * alignment, rotation, and its layout (manual, or the legacy one); the frame gives font, line, fill and position.
 */
public class LabelElement extends ErrorBarSpec {
    public Object E;
    EmbeddedContent owner;
    String text;
    ArrayList runs;
    boolean autoText;
    boolean manualLayout;
    double left;
    double top;
    boolean legacyLayout;
    double legacyLeft;
    double legacyTop;
    int horizontalAlignment;
    int verticalAlignment;
    int rotation;
    boolean stacked;
    int direction;
    boolean shadow;
    boolean fontBold;
    boolean fontItalic;
    Object textProperties;
    int textIndex = -1;

    public EmbeddedContent l() {
        return owner;
    }

    public String ae() {
        return text;
    }

    public ArrayList ac() {
        return runs;
    }

    public boolean f() {
        return autoText;
    }

    public boolean N() {
        return manualLayout;
    }

    public double a() {
        return left;
    }

    public double b() {
        return top;
    }

    public boolean R() {
        return legacyLayout;
    }

    public double S() {
        return legacyLeft;
    }

    public double T() {
        return legacyTop;
    }

    public int Y() {
        return horizontalAlignment;
    }

    public int Z() {
        return verticalAlignment;
    }

    /** The rotation of the text (its callers set it as an angle and drop it to 0 for stacked text). */
    public int aa() {
        return rotation;
    }

    public int ai() {
        return rotation;
    }

    public boolean aj() {
        return stacked;
    }

    public int al() {
        return direction;
    }

    public boolean ar() {
        return shadow;
    }

    public boolean j() {
        return fontBold;
    }

    public boolean k() {
        return fontItalic;
    }

    public Object u() {
        return textProperties;
    }

    public int x() {
        return textIndex;
    }

    boolean deleted;

    /** Whether the element is deleted (c:delete). */
    public boolean as() {
        return deleted;
    }
}
