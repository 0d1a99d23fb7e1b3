package com.aspose.gridweb;

/**
 * One side's border of a grid cell or table: style (a BorderStyle code, 0 not set, 1 none, 2 dotted,
 * 3 dashed, 4 solid, 5 double, 6 groove, 7 ridge, 8 inset, 9 outset), width and colour.
 */
public class WebBorderStyle {
    private static final String[] CSS_STYLES = { "", "none", "dotted", "dashed", "solid", "double", "groove", "ridge", "inset", "outset" };

    private int borderStyle;
    private Unit borderWidth = Unit.getEmpty();
    private Color borderColor = Color.getEmpty();

    public int getBorderStyle() {
        return borderStyle;
    }

    public void setBorderStyle(int value) {
        if (value < 0 || value >= CSS_STYLES.length) {
            throw new IllegalArgumentException("Border style out of range: " + value);
        }
        borderStyle = value;
    }

    public Unit getBorderWidth() {
        return borderWidth;
    }

    public void setBorderWidth(Unit value) {
        borderWidth = value == null ? Unit.getEmpty() : value;
    }

    public Color getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(Color value) {
        borderColor = value == null ? Color.getEmpty() : value;
    }

    /**
     * The CSS name of a BorderStyle code, "" when not set.
     */
    public static String toCss(int style) {
        return style >= 0 && style < CSS_STYLES.length ? CSS_STYLES[style] : "";
    }

    /**
     * The BorderStyle code of a CSS border style name, 0 when it is not one.
     */
    static int fromCss(String name) {
        for (int i = 1; i < CSS_STYLES.length; i++) {
            if (CSS_STYLES[i].equalsIgnoreCase(name == null ? "" : name.trim())) {
                return i;
            }
        }
        return 0;
    }
}
