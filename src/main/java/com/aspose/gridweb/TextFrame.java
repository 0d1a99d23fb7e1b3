package com.aspose.gridweb;

import com.aspose.gridweb.internal.system.drawing.TextFont;

/**
 * The frame of a chart element as ChartLayoutBuilder sets it (the chart and plot areas, titles, labels): fill, line,
 * font with its colour, effects and run properties, and its position and size, automatic or manual (x and y in
 * 1/4000 of the chart).
 */
public class TextFrame extends StyleCore {
    private final FillTarget fill = new FillTarget();
    private final DataLabelSet line = new DataLabelSet();
    private final FontEffects effects = new FontEffects();
    TextFont font;
    Color fontColor = Color.getEmpty();
    LinkedNumberFormat runProperties;
    double x;
    double y;
    int width;
    int height;
    boolean autoX = true;
    boolean autoY = true;
    boolean autoSize = true;
    boolean autoLayout = true;
    boolean innerLayout;

    public FillTarget c() {
        return fill;
    }

    public DataLabelSet d() {
        return line;
    }

    public FontEffects u() {
        return effects;
    }

    /** The font, or null for the chart's default. */
    public TextFont e() {
        return font;
    }

    /** The font colour (empty: automatic). */
    public Color g() {
        return fontColor;
    }

    /** Whether the left edge is placed automatically. */
    public boolean p() {
        return autoX;
    }

    public void a(TextFont value) {
        font = value;
    }

    public void a(Color value) {
        fontColor = value;
    }

    public void a(LinkedNumberFormat value) {
        runProperties = value;
    }

    public void a(double value) {
        x = value;
    }

    public void b(double value) {
        y = value;
    }

    public void a(int value) {
        x = value;
    }

    public void b(int value) {
        y = value;
    }

    public void c(int value) {
        width = value;
    }

    public void d(int value) {
        height = value;
    }

    public void a(boolean value) {
        autoX = value;
    }

    public void b(boolean value) {
        autoY = value;
    }

    public void c(boolean value) {
        autoSize = value;
    }

    public void d(boolean value) {
        autoLayout = value;
    }

    /** Sets whether a manual layout places the inner area (without the labels) of the element. */
    public void e(boolean value) {
        innerLayout = value;
    }
}
