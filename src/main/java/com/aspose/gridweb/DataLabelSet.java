package com.aspose.gridweb;

import com.aspose.gridweb.emfplus.Pen;

/**
 * The line format of a chart element (axis line, gridlines, borders, series lines): Excel's formatting type
 * (0 none, 1 automatic, 2 custom), colour, weight in points and dash style.
 */
public class DataLabelSet extends TextFormatTarget {
    /**
     * Automatic by default, so a new line is visible in black.
     */
    private int formattingType = 1;
    private Color color = Color.getBlack();
    /**
     * 0.75 pt is one pixel at 96 per inch.
     */
    private DoubleValue weight = new DoubleValue(0.75);
    private int dashStyle;
    private DoubleValue scale = new DoubleValue(1);
    Canvas canvas;
    private SeriesLine renderer;
    private int kind;
    /** The point whose line this is, which draws the legend keys the line is given; or null. */
    SeriesPoint point;
    private int style;

    public int getFormattingType() {
        return formattingType;
    }

    public void setFormattingType(int value) {
        this.formattingType = value;
    }

    public void a(int value) {
        this.formattingType = value;
    }

    public Color getColor() {
        return color;
    }

    public Color color() {
        return color;
    }

    public DoubleValue getWeight() {
        return weight;
    }

    public int getDashStyle() {
        return dashStyle;
    }

    public void setDashStyle(int value) {
        this.dashStyle = value;
    }

    public DoubleValue getScale() {
        return scale;
    }

    public int p() {
        return kind;
    }

    public void setKind(int value) {
        this.kind = value;
    }

    public boolean isVisible() {
        // A line is hidden either by type 0 or by a colour with alpha 0, whatever its type.
        return formattingType != 0 && color.getA() != 0;
    }

    public boolean isAutomatic() {
        return formattingType == 1;
    }

    /** Sets a custom colour. */
    public void setColor(Color color) {
        this.color = color;
        // Any colour set here makes the line custom, so isAutomatic turns false.
        formattingType = 2;
    }

    /** The line width in pixels (the weight is in points). */
    public float getWidth() {
        // Points to pixels at 96 per inch: 0.75 pt gives 1 px, 2.25 pt gives 3 px.
        return (float) (weight.getValue() * 96 / 72);
    }

    public void copyFrom(DataLabelSet other) {
        formattingType = other.formattingType;
        color = other.color;
        // The weight gets its own DoubleValue so the two lines never share it. The colour is
        // shared by reference. Canvas, scale, kind, style, point and renderer are not copied.
        weight = new DoubleValue(other.weight.getValue());
        dashStyle = other.dashStyle;
    }

    /** A pen of the line's colour, width and dash style; a transparent pen when the line is hidden. */
    public Pen createPen() {
        // The width never goes below 1 px, so hairlines still draw; 0.25 pt (about 0.33 px) gives
        // 1 px. A hidden line keeps its dash style but draws transparent.
        Pen pen = new Pen(isVisible() ? color : Color.getTransparent(), Math.max(1f, getWidth()));
        pen.setDashStyle(dashStyle);
        return pen;
    }

    /** Outlines the path on the canvas the line is bound to (a point's stroke draws on its chart's canvas). */
    public void draw(com.aspose.gridweb.internal.system.drawing.drawing2d.GraphicsPath path) {
        // Without a bound canvas nothing is drawn, and nothing reports it.
        if (canvas != null && isVisible()) {
            canvas.drawPath(createPen(path), path);
        }
    }

    /** The pen that outlines the path: the line's pen with its width times the scale (the chart's zoom). */
    public Pen createPen(com.aspose.gridweb.internal.system.drawing.drawing2d.GraphicsPath path) {
        Pen pen = createPen();
        // The scaled width is clamped again: 0.75 pt at scale 2 gives 2 px, and at scale 0.5 gives
        // 1 px.
        pen.setWidth(Math.max(1f, (float) (getWidth() * scale.getValue())));
        return pen;
    }

    /** Draws a legend key's outline along the path. */
    public void setPath(com.aspose.gridweb.internal.system.drawing.drawing2d.GraphicsPath value) {
        getRenderer().setPath(value);
    }

    /** Draws a legend key's outline round the box. */
    public void setRectangle(com.aspose.gridweb.internal.system.drawing.RectangleF value) {
        getRenderer().setRectangle(value);
    }

    public boolean isDrawn() {
        return isVisible();
    }

    public boolean isDisplayed() {
        return isVisible();
    }

    /** The border the line draws: the line itself (its width is the room the border takes). */
    public DataLabelSet getBorder() {
        return this;
    }

    /** Makes an automatic line a drawn one: Excel's automatic lines are solid and take the colour set. */
    public void applyLine() {
        // Only automatic lines change; type 0 (none) stays none.
        if (formattingType == 1) {
            formattingType = 2;
        }
    }

    /** Whether the other line looks the same (type, colour, weight and dash). */
    public boolean isSameAs(DataLabelSet other) {
        // Colours compare by ARGB value and weights by exact double equality; a null other is
        // never the same.
        return other != null && formattingType == other.formattingType && color.toArgb() == other.color.toArgb()
                && weight.getValue() == other.weight.getValue() && dashStyle == other.dashStyle;
    }

    /** Draws a legend key's line from the first point to the second. */
    public void setLine(float x1, float y1, float x2, float y2) {
        getRenderer().setLine(x1, y1, x2, y2);
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int value) {
        this.style = value;
    }

    public int getFlag() {
        return formattingType;
    }

    /** The line as a legend key draws it: a segment of the line's width, made once and kept. */
    public SeriesLine getRenderer() {
        // Made on first use, and the same SeriesLine serves every later legend-key call.
        if (renderer == null) {
            renderer = new SeriesLine(this);
        }
        return renderer;
    }

    /** The details of the line, which set its weight (from pixels) and dash style. */
    private final Details lineDetails = new Details() {
        @Override
        public void a(double value) {
            super.a(value);
            // Pixels to points, the inverse of getWidth: 4 px gives 3 pt.
            weight = new DoubleValue(value * 72 / 96);
        }

        @Override
        public void b(int value) {
            super.b(value);
            dashStyle = value;
        }
    };

    @Override
    public void a(Color value) {
        super.a(value);
        // Unlike setColor, the formatting type is left as it is.
        this.color = value;
    }

    @Override
    public Details a() {
        return lineDetails;
    }

    /** The frame whose border the line is, or null. */
    LabelArea owner;

    /** The frame the line borders, made empty when the line borders none. */
    public LabelArea getOwner() {
        // After the first call the owner is never null.
        if (owner == null) {
            owner = new LabelArea();
        }
        return owner;
    }

    /** The name of the line's dash style as Excel names them, or "" when the line is not drawn. */
    public String getName() {
        if (!isVisible()) {
            return "";
        }
        String[] names = {"Solid", "Dash", "Dot", "DashDot", "DashDotDot"};
        // Dash styles outside 0 to 4 fall back to Solid.
        return dashStyle >= 0 && dashStyle < names.length ? names[dashStyle] : "Solid";
    }

    /** The line width in pixels. */
    public DoubleValue getSize() {
        // A new object on each call, in pixels, not points.
        return new DoubleValue(getWidth());
    }
}
