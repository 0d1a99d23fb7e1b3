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
}
