package com.aspose.gridweb;

/**
 * The fill of a layout element: none, empty, a plain colour or a fill format (gradient, picture or pattern), and
 * whether it is inverted (on the foreground or the background).
 */
public class FillStyle {
    /** The kind of fill as the element's sub layout takes it over. */
    int fillType;
    /** The scale of the canvas the fill is drawn on. */
    double context = 1.0;
    boolean inverted;
    boolean invertBackground;
    private boolean none;
    private boolean empty;
    private Color color = Color.getWhite();
    private FillData data;
    private final FillData plain = new FillData();

    public FillStyle(LayoutElement owner) {
    }

    public boolean isNone() {
        return none;
    }

    public void setNone(boolean value) {
        none = value;
    }

    public boolean isEmpty() {
        return empty || none;
    }

    public void setEmpty(boolean value) {
        empty = value;
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color value) {
        color = value;
    }

    /** The fill format, made when first asked for (a plain colour fill sets it back to null). */
    public FillData getData() {
        if (data == null) {
            data = new FillData();
        }
        return data;
    }

    public void setData(FillData value) {
        data = value;
    }

    public boolean hasFillFormat() {
        return data != null;
    }

    public FillData getFillFormat() {
        return getFill();
    }

    /** The fill format, or an empty one (a gradient without stops) for a plain fill. */
    public FillData getFill() {
        return data != null ? data : plain;
    }

    /** The picture of a chart fill (an ImageSource), or null. */
    public Object b;
    private int formatting;
    private Color foreground = Color.getEmpty();
    private ColorSpec foregroundTheme;
    private Color background = Color.getEmpty();
    private ColorSpec backgroundTheme;
    private int opacity = 100;
    private int colorIndex = -1;
    private boolean invertIfNegative;
    private ShadingSpec format;

    /** The formatting of a chart fill: 0 automatic, 1 none, 2 custom. */
    public int i() {
        return formatting;
    }

    /** The foreground colour of a custom chart fill. */
    public Color e() {
        return foreground;
    }

    /** The theme colour of the foreground, or null. */
    public ColorSpec f() {
        return foregroundTheme;
    }

    public Color g() {
        return background;
    }

    /** The theme colour of the background, or null. */
    public ColorSpec h() {
        return backgroundTheme;
    }

    /** The opacity in percent. */
    public int m() {
        return opacity;
    }

    /** Whether a bar with a negative value takes the inverted colour. */
    public boolean j() {
        return invertIfNegative;
    }

    /** Whether the fill has a fill format (gradient, texture or pattern). */
    public boolean b() {
        return format != null;
    }

    /** The fill format, or null. */
    public ShadingSpec l() {
        return format;
    }

    /** The palette index of the colour the fill takes for the n-th point or series: its own, else the automatic one. */
    public int b(int index) {
        return colorIndex >= 0 ? colorIndex : 8 + (16 + index) % 56;
    }
}
