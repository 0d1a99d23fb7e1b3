package com.aspose.gridweb;

/**
 * The size of a font in the grid's HTML: a length such as "10pt", or empty when not set (the port of
 * System.Web.UI.WebControls.FontUnit).
 */
public class FontUnit {
    private final Unit unit;

    public FontUnit(Unit unit) {
        this.unit = unit == null ? Unit.getEmpty() : unit;
    }

    public static FontUnit Point(double size) {
        return new FontUnit(Unit.points(size));
    }

    /**
     * Reads a font size such as "10pt" or "12px"; a bare number is in points, "" or null is empty.
     */
    public static FontUnit Parse(String text) {
        if (text != null && text.trim().matches("[0-9]+(\\.[0-9]*)?")) {
            return new FontUnit(Unit.Parse(text.trim() + "pt"));
        }
        return new FontUnit(Unit.Parse(text));
    }

    public Unit get_Unit() {
        return unit;
    }

    public boolean get_IsEmpty() {
        return unit.isEmpty();
    }

    /**
     * The CSS font-size text, "" when empty.
     */
    @Override
    public String toString() {
        return unit.toString();
    }
}
